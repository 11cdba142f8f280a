package com.elnevik.storefrontapp.di

import app.details.DetailsViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/** The standard product details screen and adding to the basket (the fashion screens' are in app.fashion.details.fashionDetailsModule). */
val productDetailsModule = module {
    viewModel { DetailsViewModel(get(), get(), get(), get(), get()) }
}
