/*
 * Deletes the account for the current branch through the view model's auth data source, after
 * showing loading, then reports the result back to the view model.
 */
package app.userprofile

import com.elnevik.storefrontapp.data.remote.RepoErrorResponse
import com.elnevik.storefrontapp.data.remote.RepoSuccessResponse

internal class DeleteAccountCoroutine(private val viewModel: EditProfileViewModel) {

  suspend fun deleteAccount() {
    viewModel.showLoading()
    when (
      val responseData =
        viewModel.authDataSource.deleteUserAccount(
          branchId = viewModel.storeDataSource.getCurrentBranchId()
        )
    ) {
      is RepoSuccessResponse -> {
        // Local auth data is cleared only after the server confirms the deletion.
        viewModel.authDataSource.clearAuthData(viewModel.storeDataSource.getCurrentBranchId())
        viewModel.hideAllProgress()
        viewModel.mutableOnDeleteAccount.value = true
      }
      is RepoErrorResponse -> {
        viewModel.handleError(responseData.error, true)
      }
      else -> {
        // Any other response type only hides progress.
        viewModel.hideAllProgress()
      }
    }
  }
}
