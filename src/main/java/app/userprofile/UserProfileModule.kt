/*
 * Declares a Koin module telling the container how to build the profile, address and account view
 * models and the address adapters. Each get() is resolved from the loaded Koin graph when the
 * object is built.
 */
package app.userprofile

import app.account.settings.AccountChangePasswordViewModel
import accountsettings.AccountDetailsViewModel
import accountsettings.AccountOverviewViewModel
import accountsettings.AccountSettingsViewModel
import app.ui.address.AddressListAdapter
import app.addressedit.AddEditAddressViewModel
import app.addressedit.AddressesAdapter
import app.addressedit.MyAddressesViewModel
import fashion.userprofile.FashionUserProfileViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val userProfileUiModule = module {
    // viewModel entries are held by the Android ViewModel store, so each owner keeps one instance
    // across configuration changes.
    viewModel { UserProfileViewModel(get(), get(), get()) }
    viewModel { EditProfileViewModel(get(), get(), get()) }
    viewModel { MyAddressesViewModel(get(), get(), get()) }
    viewModel { AddEditAddressViewModel(get(), get(), get(), get()) }
    viewModel { FashionUserProfileViewModel(get(), get(), get()) }
    // factory builds a new instance on every request, and these three take no dependencies.
    factory { AccountSettingsViewModel() }
    factory { AccountDetailsViewModel() }
    factory { AccountOverviewViewModel() }
    viewModel { AccountChangePasswordViewModel(get(), get()) }
    viewModel { ChangePasswordViewModel(get(), get()) }
    // Each injection gets its own adapter instance.
    factory { AddressesAdapter() }
    factory { AddressListAdapter() }
}
