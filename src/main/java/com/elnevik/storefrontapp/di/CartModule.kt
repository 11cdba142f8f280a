package com.elnevik.storefrontapp.di

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/** The basket and its cart, standard theme (standard and flat stores). */
val cartModule = module {
    viewModel { cart.CartViewModel(get(), get(), get()) }
    viewModel { com.elnevik.storefrontapp.ui.basket.BasketViewModel(get(), get(), get(), get()) }
    factory { cart.CartAdapter() }
}
