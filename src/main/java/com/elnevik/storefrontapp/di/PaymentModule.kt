package com.elnevik.storefrontapp.di

import app.payment.CheckoutPaymentViewModel
import app.payment.OnlinePaymentViewModel
import cart.ClearSavedCartUseCase
import domain.checkout.ClearCheckoutUseCase
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * The online payment after an order is placed: the payment screen's view model (the order's payment
 * data, the gateways' confirmations) and checkout.com's card form's.
 */
val paymentModule = module {
    factory { ClearSavedCartUseCase(get(), get()) }
    factory { ClearCheckoutUseCase(get(), get(), get(), get()) }

    viewModel { OnlinePaymentViewModel(get(), get(), get(), get()) }
    viewModel { CheckoutPaymentViewModel(get(), get(), get(), get()) }
}
