package com.elnevik.storefrontapp.di

import app.di.CheckoutViewModel
import app.di.PickAddressViewModelDefinition
import com.elnevik.storefrontapp.ui.checkout.flat.contactDetails.CheckoutContactViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/** The flat store's checkout page and the address picked on its map. */
val flatCheckoutModule = module {
    viewModel { CheckoutViewModel(get(), get(), get(), get(), get()) }
    // Uses a definition value declared elsewhere instead of an inline lambda.
    viewModel(definition = PickAddressViewModelDefinition)
    viewModel { CheckoutContactViewModel(get(), get(), get()) }
}
