/*
 * Registers the notifications screen's view model, with its three constructor arguments resolved
 * by type.
 */
package com.elnevik.storefrontapp.di

import notificationlist.NotificationListViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/** The notifications screen's view model. */
val notificationListModule = module {
    viewModel { NotificationListViewModel(get(), get(), get()) }
}
