package com.elnevik.storefrontapp.di

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import ui.home.flat.FlatHomeViewModel
import ui.home.flat.ProductsAdapter

/** The home of a store in flat mode: its view model and the list of its ads and products. */
val flatHomeModule = module {
    viewModel { FlatHomeViewModel(get(), get(), get(), get(), get(), get(), get(), get()) }
    factory { ProductsAdapter() }
}
