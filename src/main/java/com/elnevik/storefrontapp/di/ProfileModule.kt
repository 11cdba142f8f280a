package com.elnevik.storefrontapp.di

import app.account.settings.AccountChangePasswordViewModel
import app.userprofile.ChangePasswordViewModel
import app.userprofile.EditProfileViewModel
import app.userprofile.UserProfileViewModel
import fashion.userprofile.FashionUserProfileViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/** The profile and account settings screens' view models (userProfileUiModule's, less the addresses'). */
val profileModule = module {
    viewModel { UserProfileViewModel(get(), get(), get()) }
    viewModel { EditProfileViewModel(get(), get(), get()) }
    viewModel { FashionUserProfileViewModel(get(), get(), get()) }
    viewModel { AccountChangePasswordViewModel(get(), get()) }
    viewModel { ChangePasswordViewModel(get(), get()) }
}
