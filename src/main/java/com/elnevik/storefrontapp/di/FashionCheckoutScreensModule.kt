package com.elnevik.storefrontapp.di

import app.checkout.delivery.FaCheckoutGuestAddressViewModel
import app.checkout.di.FaCheckoutUserAddressViewModelDefinition
import app.checkout.di.SavedAddressAdapterFactoryDefinition
import app.checkout.di.ViewModelWideDefinition
import app.checkout.delivery.FaCheckoutDeliveryViewModel
import app.checkout.delivery.FaCheckoutUserAddressViewModel
import domain.checkout.CachingAppAddressUseCase
import domain.usecase.AddressCountriesUseCase
import domain.usecase.UserAddressBookUseCase
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * The fashion checkout's delivery step: its view model, the home delivery forms (guest and address
 * book) and their use cases. The rest of the checkout is in checkoutModule and checkoutFormsModule.
 */
val fashionCheckoutScreensModule = module {
    factory { AddressCountriesUseCase(get()) }
    factory { UserAddressBookUseCase(get()) }
    factory { CachingAppAddressUseCase(get()) }
    factory { SavedAddressAdapterFactoryDefinition(this, it) }

    viewModel { ViewModelWideDefinition(this, it) as FaCheckoutDeliveryViewModel }
    viewModel { FaCheckoutUserAddressViewModelDefinition(this, it) as FaCheckoutUserAddressViewModel }
    viewModel {
        FaCheckoutGuestAddressViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get())
    }
}
