/*
 * Registers the order screens' view models with Koin, one per owning screen, and gives every
 * injection its own history adapter.
 */
package com.elnevik.storefrontapp.di

import app.ordershistory.OrdersHistoryViewModel
import fashion.orders.FashionOrderHistoryViewModel
import ordershistory.OrdersHistoryAdapter
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/** The orders screens: the history, an order's details, reorder. */
val ordersModule = module {
    viewModel { FashionOrderHistoryViewModel(get(), get(), get(), get()) }
    viewModel { app.fashion.orders.OrderDetailsViewModel(get(), get(), get(), get()) }
    viewModel { OrdersHistoryViewModel(get(), get(), get(), get()) }
    // factory, unlike viewModel, builds a new adapter at every injection, so no two screens share
    // one.
    factory { OrdersHistoryAdapter() }
}
