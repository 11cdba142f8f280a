/*
 * Checks the three password fields locally, and sends a change-password request through the auth
 * data source only when all three are filled and the new and confirmation values match. Results
 * reach the UI through two LiveData streams. One carries field errors as pairs of view id and
 * message. The other is a save flag set to true on success. Server errors that are not validation
 * failures go to the base view-model's error handling.
 */
package app.account.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.makane.sotcafe.R
import com.elnevik.storefrontapp.data.auth.AuthDataSource
import com.elnevik.storefrontapp.data.auth.models.ChangePasswordRequest
import com.elnevik.storefrontapp.data.remote.RepoErrorResponse
import com.elnevik.storefrontapp.data.remote.RepoSuccessResponse
import com.elnevik.storefrontapp.data.remote.ValidationException
import kotlinx.coroutines.launch
import ui.base.AppContextWrapper
import ui.base.BaseViewModel

/**
 * View-model for changing the account password.
 */
class AccountChangePasswordViewModel(
        appContextWrapper: AppContextWrapper,
        private val authDataSource: AuthDataSource)
    : BaseViewModel(appContextWrapper) {

    /**
     * Emits true once the server accepts the change; this class only ever posts true here.
     */
    private val _saveStatus = MutableLiveData<Boolean>()
    val saveStatus: LiveData<Boolean> = _saveStatus

    /**
     * Each pair holds a view id and the message to show on it; the id -1 marks a message that
     * belongs to no single field.
     */
    private val _fieldsValidation = MutableLiveData<ArrayList<Pair<Int, String>>>()
    val fieldsValidation: LiveData<ArrayList<Pair<Int, String>>> = _fieldsValidation

    /**
     * The checks run inside the coroutine in the order confirm, new, current, then mismatch, so
     * one field can get two entries: for example, new "abc" with an empty confirm yields a
     * required message and a mismatch message, both on the confirm field.
     */
    fun changePassword(currentPassword: String?, newPassword: String?, confirmPassword: String?) {
        val validations = ArrayList<Pair<Int, String>>()
        viewModelScope.launch {
            if (confirmPassword.isNullOrEmpty()) {
                validations.add(Pair(R.id.confirmPassword, getContext().getString(R.string.required_field_msg)))
            }
            if (newPassword.isNullOrEmpty()) {
                validations.add(Pair(R.id.newPassword, getContext().getString(R.string.required_field_msg)))
            }
            if (currentPassword.isNullOrEmpty()) {
                validations.add(Pair(R.id.currentPassword, getContext().getString(R.string.required_field_msg)))
            }
            // Uses structural equality on the nullable strings, so null and "" count as different
            // values here.
            if (newPassword != confirmPassword) {
                validations.add(Pair(R.id.confirmPassword, getContext().getString(R.string.enter_password_twice)))
            }
            // Posted even when empty, so errors from an earlier attempt are cleared before the
            // request goes out.
            _fieldsValidation.value = validations
            if (validations.isNotEmpty())
                // Any local error stops here, before the loading indicator is shown or the server
                // is called.
                return@launch
            showLoading()
            // Both values are non-empty at this point, so the empty-string fallbacks only satisfy
            // the non-null request fields.
            val response = authDataSource.changePassword(ChangePasswordRequest(currentPassword = currentPassword
                    ?: "", newPassword = newPassword ?: ""))

            when (response) {
                is RepoSuccessResponse -> {
                    hideAllProgress()
                    _saveStatus.value = true
                }
                is RepoErrorResponse -> {
                    hideAllProgress()
                    val list: ArrayList<Pair<Int, String>> = ArrayList()

                    // Server-side validation failures are mapped back onto fields; any other error
                    // type is passed to the shared error handler.
                    if (response.error is ValidationException) {
                        if (response.error.validation.isNullOrEmpty()) {
                            // With no per-field map, the server's general message is posted under
                            // id -1, falling back to an empty string.
                            list.add(Pair(-1, response.error.validationMessage ?: ""))
                        }
                        // Only the current-password and new-password keys are mapped; other keys
                        // in the map produce no entry.
                        if (response.error.validation.containsKey(ValidationException.EnumFormValidation.CURRENT_PASSWORD)) {
                            list.add(Pair(R.id.currentPassword, response.error.validation[ValidationException.EnumFormValidation.CURRENT_PASSWORD]
                                    ?: ""))
                        }
                        if (response.error.validation.containsKey(ValidationException.EnumFormValidation.NEW_PASSWORD)) {
                            list.add(Pair(R.id.newPassword, response.error.validation[ValidationException.EnumFormValidation.NEW_PASSWORD]
                                    ?: ""))
                        }
                        // This list replaces the local one rather than merging with it.
                        _fieldsValidation.value = list
                    } else {
                        handleError(response.error, true)
                    }
                }
            }
        }
    }
}
