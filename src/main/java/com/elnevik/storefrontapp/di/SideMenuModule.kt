package com.elnevik.storefrontapp.di

import app.ui.menu.ChildAdapterDefinition
import app.ui.menu.SideMenuViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/** The side menu: its view model and the child adapter of each collection with children. */
val sideMenuModule = module {
    viewModel { SideMenuViewModel(get(), get(), get()) }
    factory(definition = ChildAdapterDefinition)
}
