/*
 * Checks the change-password form and records every failing field as a pair of view id and message
 * id. It calls the change-password endpoint only when no check fails, and reports the outcome
 * through the view model's LiveData.
 */
package app.userprofile

import com.makane.sotcafe.R
import com.elnevik.storefrontapp.data.auth.models.ChangePasswordRequest
import com.elnevik.storefrontapp.data.remote.RepoErrorResponse
import com.elnevik.storefrontapp.data.remote.RepoSuccessResponse

/**
 * The function appends to validations and never clears it, so any pairs the caller passes in also
 * block the request.
 */
internal suspend fun validateAndChangePassword(
    confirmPassword: String?,
    validations: ArrayList<Pair<Int, Int>>,
    newPassword: String?,
    currentPassword: String?,
    viewModel: ChangePasswordViewModel
) {
    if (confirmPassword.isNullOrEmpty()) {
        validations.add(Pair(R.id.confirmPassword, R.string.required_field_msg))
    }
    if (newPassword.isNullOrEmpty()) {
        validations.add(Pair(R.id.newPassword, R.string.required_field_msg))
    }
    if (currentPassword.isNullOrEmpty()) {
        validations.add(Pair(R.id.currentPassword, R.string.required_field_msg))
    }
    // A null compared with an empty string counts as a mismatch, so an empty new password with a
    // null confirmation adds this error.
    if (newPassword!= confirmPassword) {
        // The confirmPassword field can collect two entries: a null confirmation against new
        // password "abc" adds both the required message and this one.
        validations.add(Pair(R.id.confirmPassword, R.string.enter_password_twice))
    }
    // The list is published even when empty, which lets observers clear errors shown earlier.
    viewModel.mutableFieldsValidation.value = validations
    if (validations.isEmpty()) {
        viewModel.showLoading()
        // The orEmpty calls only satisfy the types, since the checks above have already rejected
        // null or empty values.
        when (val response = viewModel.authDataSource.changePassword(ChangePasswordRequest(
            currentPassword.orEmpty(),
            newPassword.orEmpty()
        ))) {
            is RepoSuccessResponse -> {
                viewModel.hideAllProgress()
                viewModel.mutableSaveStatus.value = true
            }
            is RepoErrorResponse -> viewModel.handleError(response.error, true)
        }
    }
}
