package com.elnevik.storefrontapp.di

import app.checkout.delivery.FaCheckoutGuestAddressViewModel
import domain.checkout.CachingAppAddressUseCase
import domain.usecase.AddressCountriesUseCase
import domain.usecase.UserAddressBookUseCase
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * The fashion checkout's delivery step: the guest address form and the address use cases. The step's
 * and the address book's view models are in app.checkout.di.fashionCheckoutModule, the rest of the
 * checkout in checkoutModule and checkoutFormsModule.
 */
val fashionCheckoutScreensModule = module {
    factory { AddressCountriesUseCase(get()) }
    factory { UserAddressBookUseCase(get()) }
    factory { CachingAppAddressUseCase(get()) }

    viewModel {
        FaCheckoutGuestAddressViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get())
    }
}
