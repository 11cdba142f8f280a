package com.elnevik.storefrontapp.di

import app.checkout.deliverymethod.StandardLoggedInUserDeliveryMethodViewModel
import app.checkout.payment.PaymentMethodViewModel
import deliverymethod.DeliveryMethodsAdapter
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import standard.StandardCheckoutViewModel

/** The standard store's checkout page, its delivery-method and payment-method parts. */
val standardCheckoutModule = module {
    viewModel { StandardCheckoutViewModel(get(), get(), get(), get(), get(), get(), get()) }
    viewModel { StandardLoggedInUserDeliveryMethodViewModel(get(), get(), get()) }
    viewModel { PaymentMethodViewModel(get(), get(), get()) }
    factory { DeliveryMethodsAdapter() }
}
