package com.elnevik.storefrontapp.di

import app.addressedit.AddEditAddressViewModel
import app.addressedit.AddressesAdapter
import app.addressedit.MyAddressesViewModel
import app.ui.address.AddressListAdapter
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * The address book and its form, in both themes (the address data source is the data layer's, the
 * supported countries come from checkoutModule's CheckoutDataSource).
 */
val addressModule = module {
    viewModel { MyAddressesViewModel(get(), get(), get()) }
    viewModel { AddEditAddressViewModel(get(), get(), get(), get()) }
    factory { AddressesAdapter() }
    factory { AddressListAdapter() }
}
