/*
 * Registers the fashion basket and cart view models, plus a fresh CartAdapter per injection.
 * Qualified names are used because other cart classes share these names.
 */
package com.elnevik.storefrontapp.di

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/** The basket and its cart, fashion theme. */
val basketModule = module {
    viewModel { app.fashion.basket.BasketViewModel(get(), get(), get(), get()) }
    viewModel { app.fashion.cart.CartViewModel(get(), get(), get(), get()) }
    factory { app.fashion.cart.CartAdapter() }
}
