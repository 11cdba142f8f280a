/*
 * Forwards dialog callbacks to the profile fragment: a refresh request reloads the user profile
 * through the fragment's view model, and dismissal does nothing.
 */
package app.profile.listener

import androidx.lifecycle.viewModelScope
import app.userprofile.EditProfileViewModel
import com.elnevik.storefrontapp.ui.userprofile.flat.MyProfileFlatFragment
import dialog.ActionDialog
import kotlinx.coroutines.launch

class ProfileFlatListener(private val fragment: MyProfileFlatFragment) : ActionDialog.Listener {
    override fun refreshProfile() {
        val viewModel: EditProfileViewModel = fragment.viewModel
        // The reload runs in viewModelScope, so it is cancelled when the view model is cleared.
        viewModel.viewModelScope.launch {
            viewModel.loadUserProfile()
        }
    }

    override fun onDismiss() {
        // do nothing
    }
}
