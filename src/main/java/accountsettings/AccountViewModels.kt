package accountsettings

import androidx.lifecycle.ViewModel

// The fashion account screens' view models as app.userprofile.UserProfileModule registers them. The
// screens themselves (AccountSettingsFragment, AccountInfoFragment, AccountEditFragment) read the
// profile through app.userprofile.EditProfileViewModel; no code reads a member of these.

class AccountSettingsViewModel : ViewModel()

class AccountDetailsViewModel : ViewModel()

class AccountOverviewViewModel : ViewModel()
