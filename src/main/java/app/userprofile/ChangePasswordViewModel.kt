package app.userprofile

import androidx.lifecycle.viewModelScope
import com.elnevik.storefrontapp.data.auth.AuthDataSource
import kotlinx.coroutines.launch
import ui.base.AppContextWrapper

/** The standard password change: checks the three fields, then sends the change (see [validateAndChangePassword]). */
internal class ChangePasswordViewModel(
  appContextWrapper: AppContextWrapper,
  authDataSource: AuthDataSource
) : ProfileSaveViewModel(appContextWrapper, authDataSource) {

  fun changePassword(currentPassword: String?, newPassword: String?, confirmPassword: String?) {
    // The arguments go in validateAndChangePassword's order: confirm first, current last. Each
    // call starts a fresh error list, so old errors don't carry over.
    viewModelScope.launch { validateAndChangePassword(confirmPassword, arrayListOf(), newPassword, currentPassword, this@ChangePasswordViewModel) }
  }
}
