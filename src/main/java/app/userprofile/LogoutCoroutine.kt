/*
 * Logs the user out remotely, and only on success clears the stored auth data for the branch and
 * sets logoutStatus to true.
 */
package app.userprofile

import com.elnevik.storefrontapp.data.remote.RepoErrorResponse
import com.elnevik.storefrontapp.data.remote.RepoSuccessResponse

internal class LogoutCoroutine(private val viewModel: UserProfileViewModel) {

  suspend fun logout() {
    viewModel.showLoading()
    // The branch id is read before the logout call, so clearAuthData later targets this branch.
    val branchId = viewModel.storeDataSource.getCurrentBranchId()
    val response = viewModel.authDataSource.logout()
    when (response) {
      is RepoSuccessResponse -> {
        viewModel.authDataSource.clearAuthData(branchId)
        viewModel.hideAllProgress()
        viewModel.logoutStatus.value = true
      }
      is RepoErrorResponse -> {
        viewModel.handleError(response.error, true)
      }
    }
  }
}
