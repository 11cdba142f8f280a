/*
 * Fetches the user's profile for the current branch, bypassing the cache, and routes the result
 * into the view model: the profile LiveData, a flag to go to email or phone login, or handleError.
 * Loading is shown before the request, and each outcome except the non-unauthorized error hides
 * all progress itself.
 */
package app.userprofile

import com.elnevik.storefrontapp.data.remote.RepoErrorResponse
import com.elnevik.storefrontapp.data.remote.RepoSuccessResponse
import com.elnevik.storefrontapp.data.remote.UnauthorizedException
import com.elnevik.storefrontapp.data.store.models.EnumStoreMode

internal class LoadUserProfileCoroutine(private val viewModel: UserProfileViewModel) {

  suspend fun loadUserProfile() {
    viewModel.showLoading()
    when (
      val responseData =
        viewModel.authDataSource.getUserProfile(
          skipCache = true,
          branchId = viewModel.storeDataSource.getCurrentBranchId()
        )
    ) {
      is RepoSuccessResponse -> {
        viewModel.hideAllProgress()
        // In STANDARD mode a guest profile is never shown; the user is sent to email login and
        // userProfile keeps its old value.
        if (viewModel.appContextWrapper.getStoreMode() == EnumStoreMode.STANDARD) {
          val isGuestUser =
            responseData.body.data.isGuest
          if (isGuestUser) {
            viewModel.mutableGoToLoginByEmail.value = true
            return
          }
        }

        viewModel.userProfile.value =
          responseData.body.data
      }
      is RepoErrorResponse -> {
        if (responseData.error is UnauthorizedException) {
          viewModel.hideAllProgress()
          // An unauthorized response leads to email login in STANDARD mode and to phone login in
          // every other mode.
          when (viewModel.appContextWrapper.getStoreMode()) {
            EnumStoreMode.STANDARD -> {
              viewModel.mutableGoToLoginByEmail.value = true
            }
            else -> {
              viewModel.mutableGoToLoginByPhone.value = true
            }
          }
        } else {
          viewModel.handleError(responseData.error, false)
        }
      }
      else -> {
        viewModel.hideAllProgress()
      }
    }
  }
}
