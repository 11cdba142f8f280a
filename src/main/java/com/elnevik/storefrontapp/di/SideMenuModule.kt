package com.elnevik.storefrontapp.di

import app.ui.menu.ChildAdapterDefinition
import app.ui.menu.SideMenuViewModel
import menu.partners.PartnersViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import ui.multicurrency.CurrencyAdapter
import ui.multicurrency.MultiCurrencyViewModel

/**
 * The side menu: its view model (the fashion drawer's is in fashion.menu.fashionSideMenuModule), the
 * child adapter of each collection with children, the partners screen and the currencies sheet.
 */
val sideMenuModule = module {
    viewModel { SideMenuViewModel(get(), get(), get()) }
    factory(definition = ChildAdapterDefinition)
    viewModel { PartnersViewModel(get(), get()) }
    viewModel { MultiCurrencyViewModel(get(), get()) }
    factory { CurrencyAdapter() }
}
