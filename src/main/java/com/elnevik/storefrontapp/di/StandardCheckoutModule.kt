/*
 * Wires the standard store's checkout into Koin: the checkout page's view model, its
 * delivery-method and payment-method parts, and the contact, delivery-method and order-fields
 * sheets, with each constructor argument resolved by type from the graph.
 */
package com.elnevik.storefrontapp.di

import app.checkout.contactdetails.StandardContactDetailsViewModel
import app.checkout.deliverymethod.StandardLoggedInUserDeliveryMethodViewModel
import app.checkout.payment.PaymentMethodViewModel
import app.cynovo.CustomFieldsViewModel
import app.cynovo.StandardDeliveryMethodViewModel
import deliverymethod.DeliveryMethodsAdapter
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import standard.StandardCheckoutViewModel

/** The standard store's checkout page, its delivery-method and payment-method parts, its contact, delivery-method and order-fields sheets. */
val standardCheckoutModule = module {
    viewModel { StandardCheckoutViewModel(get(), get(), get(), get(), get(), get(), get()) }
    viewModel { StandardLoggedInUserDeliveryMethodViewModel(get(), get(), get()) }
    viewModel { PaymentMethodViewModel(get(), get(), get()) }
    // A factory, so each injection yields a new delivery-methods adapter instead of one shared
    // between screens.
    factory { DeliveryMethodsAdapter() }
    viewModel { StandardContactDetailsViewModel(get(), get(), get()) }
    viewModel { StandardDeliveryMethodViewModel(get(), get(), get()) }
    viewModel { CustomFieldsViewModel(get()) }
}
