package com.elnevik.storefrontapp.di

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import standardhome.ContentViewModel
import standardhome.TabsAdapter
import ui.home.standard.StandardHomeViewModel

/** The standard home: its view model and tabs, and the product grid of a collection. */
val standardHomeModule = module {
    viewModel { StandardHomeViewModel(get(), get(), get(), get(), get(), get(), get(), get()) }
    viewModel { ContentViewModel(get(), get(), get()) }
    factory { TabsAdapter() }
}
