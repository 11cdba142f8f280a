/*
 * Fetches the user profile for the current branch, publishing it to userProfile or flagging email
 * login for guest or unauthorized results.
 */
package fashion.userprofile

import com.elnevik.storefrontapp.data.remote.RepoErrorResponse
import com.elnevik.storefrontapp.data.remote.RepoSuccessResponse
import com.elnevik.storefrontapp.data.remote.UnauthorizedException

suspend fun FashionUserProfileViewModel.loadUserProfile() {
    showLoading()
    val currentBranchId = storeDataSource.getCurrentBranchId()
    when (val response = authDataSource.getUserProfile(true,currentBranchId)) {
        is RepoSuccessResponse -> {
            hideAllProgress()
            // A successful response can still be a guest account, which is sent to email login
            // instead of being shown.
            if (response.body.data.isGuest) {
                mutableGoToLoginByEmail.value = true
            } else {
                userProfile.value = response.body.data
            }
        }
        is RepoErrorResponse -> {
            if (response.error is UnauthorizedException) {
                hideAllProgress()
                mutableGoToLoginByEmail.value = true
            } else {
                handleError(response.error, false)
            }
        }
        else -> {
            // Any other response only clears progress, leaving userProfile unchanged.
            hideAllProgress()
        }
    }
}
