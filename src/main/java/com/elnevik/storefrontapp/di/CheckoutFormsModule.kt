package com.elnevik.storefrontapp.di

import com.elnevik.storefrontapp.fashion.checkout.delivery.instore.FaCheckoutInStoreViewModel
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
 * The checkout's contact forms: the fashion checkout's in-store form, and the use cases the forms share
 * with the address forms (field checks, profile, countries, kept contact and time). The store pickup and
 * book-a-visit forms are registered in app.checkout.di.fashionCheckoutModule.
 */
val checkoutFormsModule = module {
    factory { ValidateEmailWithMessageUseCase(get()) }
    factory { ValidateMobileWithMessageUseCase(get()) }
    factory { ValidateRequiredFieldWithMessageUseCase(get()) }
    factory { GetUserProfileUseCase(get(), get()) }
    factory { MobileNumberCountriesUseCase(get(), get()) }
    factory { GetSavedAppAddressUseCase(get()) }
    factory { FormatDateUseCase() }

    viewModel { FaCheckoutInStoreViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get()) }
}
