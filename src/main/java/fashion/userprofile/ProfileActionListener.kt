/*
 * Handles the logout confirmation sheet on the profile screen by running the logout in the view
 * model's coroutine scope and reporting the result through that view model's state.
 */
package fashion.userprofile

import androidx.lifecycle.viewModelScope
import com.elnevik.storefrontapp.data.remote.RepoErrorResponse
import com.elnevik.storefrontapp.data.remote.RepoSuccessResponse
import app.common.dialogs.FashionConfirmationBottomSheet
import kotlinx.coroutines.launch

class ProfileActionListener(
    private val fragment: FashionUserProfileFragment
) : FashionConfirmationBottomSheet.Listener {

    /**
     * Dismissing the sheet leaves all state untouched.
     */
    override fun onCancel() {
    }

    // Logs the user out and clears the stored auth data of the current branch.
    override fun onConfirm() {
        fragment.viewModel.viewModelScope.launch {
            fragment.viewModel.showLoading()
            // Without a current branch id the coroutine ends here, so logout is never requested.
            val currentBranchId =
                fragment.viewModel.storeDataSource.getCurrentBranchId() ?: return@launch
            when (val response = fragment.viewModel.authDataSource.logout()) {
                is RepoSuccessResponse -> {
                    // Local auth data is cleared only after the remote logout succeeds, and
                    // logoutStatus is set last so its observers run after progress is hidden.
                    fragment.viewModel.authDataSource.clearAuthData(currentBranchId)
                    fragment.viewModel.hideAllProgress()
                    fragment.viewModel.logoutStatus.value = true
                }
                is RepoErrorResponse -> {
                    fragment.viewModel
                        .handleError(response.error, true)
                }
            }
        }
    }
}
