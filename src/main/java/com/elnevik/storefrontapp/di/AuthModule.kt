package com.elnevik.storefrontapp.di

import app.fashion.auth.FashionAuthViewModel
import country.picker.AuthViewModel
import country.picker.CountryPickerViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/** Sign in, sign up, verification codes and forgotten password, in both themes. */
val authModule = module {
    viewModel { AuthViewModel(get(), get(), get()) }
    viewModel { FashionAuthViewModel(get(), get(), get()) }
    viewModel { CountryPickerViewModel(get(), get()) }
}
