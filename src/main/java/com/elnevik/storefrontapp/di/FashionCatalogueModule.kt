package com.elnevik.storefrontapp.di

import app.fashion.search.FashionSearchViewModel
import fashion.FashionAllProductsViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/** The fashion store's product lists: a collection's products and the search. */
val fashionCatalogueModule = module {
    viewModel { FashionAllProductsViewModel(get(), get(), get()) }
    viewModel { FashionSearchViewModel(get(), get(), get(), get(), get(), get(), get(), get()) }
}
