package com.elnevik.storefrontapp.di

import app.payment.CheckoutPaymentViewModel
import cart.ClearSavedCartUseCase
import domain.checkout.ClearCheckoutUseCase
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * The online payment after an order is placed: its use cases and checkout.com's card form's view model
 * (the payment screen's is in app.checkout.di.fashionCheckoutModule).
 */
val paymentModule = module {
    factory { ClearSavedCartUseCase(get(), get()) }
    factory { ClearCheckoutUseCase(get(), get(), get(), get()) }

    viewModel { CheckoutPaymentViewModel(get(), get(), get(), get()) }
}
