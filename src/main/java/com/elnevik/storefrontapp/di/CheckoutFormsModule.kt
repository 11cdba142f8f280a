package com.elnevik.storefrontapp.di

import app.checkout.booktime.BookTimeViewModel
import app.checkout.storepickup.StorePickupViewModel
import com.elnevik.storefrontapp.fashion.checkout.delivery.instore.FaCheckoutInStoreViewModel
import domain.checkout.usecases.AppointmentRepository
import domain.checkout.usecases.CachingStorePickupUseCase
import domain.usecase.FormatDateUseCase
import domain.usecase.GetSavedAppAddressUseCase
import domain.usecase.GetUserProfileUseCase
import domain.usecase.MobileNumberCountriesUseCase
import domain.validation.ValidateEmailWithMessageUseCase
import domain.validation.ValidateMobileWithMessageUseCase
import domain.validation.ValidateRequiredFieldWithMessageUseCase
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * The checkout's contact forms: the fashion checkout's store pickup, book-a-visit and in-store forms,
 * and the use cases they share with the address forms (field checks, profile, countries, kept contact and time).
 */
val checkoutFormsModule = module {
    factory { ValidateEmailWithMessageUseCase(get()) }
    factory { ValidateMobileWithMessageUseCase(get()) }
    factory { ValidateRequiredFieldWithMessageUseCase(get()) }
    factory { GetUserProfileUseCase(get(), get()) }
    factory { MobileNumberCountriesUseCase(get(), get()) }
    factory { GetSavedAppAddressUseCase(get()) }
    factory { FormatDateUseCase() }
    factory { AppointmentRepository(get()) }
    factory { CachingStorePickupUseCase(get()) }

    viewModel { StorePickupViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
    viewModel { BookTimeViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
    viewModel { FaCheckoutInStoreViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get()) }
}
