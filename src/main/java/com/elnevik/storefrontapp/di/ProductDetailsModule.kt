package com.elnevik.storefrontapp.di

import app.details.CustomFieldsViewModel
import app.details.DetailsViewModel
import app.fashion.details.FashionDetailsViewModel
import app.fashion.details.FashionRelatedProductsViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/** The product details screens and adding to the basket. */
val productDetailsModule = module {
    viewModel { FashionDetailsViewModel(get(), get(), get(), get(), get()) }
    viewModel { FashionRelatedProductsViewModel(get(), get()) }
    viewModel { DetailsViewModel(get(), get(), get(), get(), get()) }
    viewModel { CustomFieldsViewModel(get()) }
}
