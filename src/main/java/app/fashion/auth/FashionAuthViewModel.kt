/*
 * Drives email-and-password login and the field checks for sign-up and login, on top of the shared
 * AuthViewModel. The field checks collect pairs of field view ID and message string ID into
 * fieldsValidation, which the UI observes as single events; the request goes ahead only when that
 * list stays empty. A successful login stores the access token, refresh token and profile under
 * the current branch ID and then sets loginSuccess. A failure is shown as a plain message or
 * passed to handleError.
 */
package app.fashion.auth

import androidx.lifecycle.viewModelScope
import com.makane.sotcafe.R
import com.elnevik.storefrontapp.data.auth.AuthDataSource
import com.elnevik.storefrontapp.data.auth.models.VerifyCodeRequest
import com.elnevik.storefrontapp.data.remote.RepoErrorResponse
import com.elnevik.storefrontapp.data.remote.RepoSuccessResponse
import com.elnevik.storefrontapp.data.remote.UnauthorizedException
import com.elnevik.storefrontapp.data.remote.ValidationException
import com.elnevik.storefrontapp.data.store.StoreDataSource
import com.elnevik.storefrontapp.ui.auth.LoginMethod
import country.picker.AuthViewModel
import validation.EmailValidator
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent
import ui.base.AppContextWrapper

class FashionAuthViewModel(
  private val appContextWrapper: AppContextWrapper,
  private val authDataSource: AuthDataSource,
  private val storeDataSource: StoreDataSource,
) : AuthViewModel(appContextWrapper, authDataSource, storeDataSource) {

  // Pair.first = resource ID of the field, Pair.second = error message string resource ID
  val fieldsValidation = SingleLiveEvent<ArrayList<Pair<Int, Int>>>()

  /**
   * Sends the credentials to the verification-code endpoint with the email login method.
   * showLoading runs before the call, and each result branch calls hideAllProgress before it acts.
   */
  override fun login(email: String, password: String) {

    viewModelScope.launch {
      showLoading()
      when (
        val response = authDataSource.verifyVerificationCode(
          VerifyCodeRequest(email, password, loginMethod = LoginMethod.LOGIN_BY_EMAIL.apiName),
        )
      ) {
        is RepoSuccessResponse -> {
          hideAllProgress()
          // The tokens and profile are saved before loginSuccess is set, so anything reacting to
          // that flag finds the session already stored.
          authDataSource.saveUserToken(
            response.body.data.access,
            storeDataSource.getCurrentBranchId(),
          )
          authDataSource.saveRefreshToken(
            response.body.data.refresh,
            storeDataSource.getCurrentBranchId(),
          )
          authDataSource.saveUserProfile(
            response.body.data.profile,
            storeDataSource.getCurrentBranchId(),
          )
          loginSuccess.value = true
        }
        is RepoErrorResponse -> {
          hideAllProgress()
          // Validation and unauthorized errors carry a message that is shown as is; any other
          // error goes to handleError with true.
          if (
            response.error is ValidationException || response.error is UnauthorizedException
          ) {
            errorMsgValue.value = response.error.localizedMessage
          } else {
            handleError(response.error, true)
          }
        }
      }
    }
  }

  override fun validateSignUpFields(
    firstName: String?,
    lastName: String?,
    password: String?,
    email: String?
  ) {
    // Starting from a fresh list means each call reports only this round's errors. Each check
    // appends to the same list and assigns it again, which emits again to observers.
    fieldsValidation.value = ArrayList()
    // Each !! throws if its argument is null, so callers must pass strings even for empty fields.
    if (firstName!!.isEmpty()) {
      fieldsValidation.value = fieldsValidation.value?.apply { add(Pair(R.id.firstNameInput, R.string.this_field_is_required)) }
    }
    if (lastName!!.isEmpty()) {
      fieldsValidation.value = fieldsValidation.value?.apply { add(Pair(R.id.lastNameInput, R.string.this_field_is_required)) }
    }
    if (email!!.isEmpty()) {
      fieldsValidation.value = fieldsValidation.value?.apply { add(Pair(R.id.emailInput, R.string.enter_your_email_msg)) }
    } else if (!EmailValidator.isValidEmail(email)) {
      fieldsValidation.value = fieldsValidation.value?.apply { add(Pair(R.id.emailInput, R.string.invalid_email)) }
    }
    if (password!!.isEmpty()) {
      fieldsValidation.value = fieldsValidation.value?.apply { add(Pair(R.id.passwordInput, R.string.enter_your_password_msg)) }
    } else if (password.length < 6) {
      fieldsValidation.value = fieldsValidation.value?.apply { add(Pair(R.id.passwordInput, R.string.password_validation_hint)) }
    }
    // Sign-up is requested only when no pair was added above.
    if (fieldsValidation.value.isNullOrEmpty())
      signUpRequestCall(firstName, lastName, email, password)
  }

  /**
   * Validate login fields and call login if valid.
   * Shows error on the field itself if empty.
   */
  fun validateAndLogin(email: String?, password: String?) {
    // Unlike sign-up, this treats null as empty and checks only for emptiness, not email format or
    // password length.
    fieldsValidation.value = ArrayList()
    
    if (email.isNullOrEmpty()) {
      fieldsValidation.value = fieldsValidation.value?.apply { add(Pair(R.id.emailInput, R.string.enter_your_email_msg)) }
    }
    if (password.isNullOrEmpty()) {
      // Password errors here attach to passInput, not to passwordInput as in sign-up.
      fieldsValidation.value = fieldsValidation.value?.apply { add(Pair(R.id.passInput, R.string.enter_your_password_msg)) }
    }
    
    if (fieldsValidation.value.isNullOrEmpty()) {
      // The empty-string fallbacks never apply, because both values are non-empty once validation
      // passes.
      login(email ?: "", password ?: "")
    }
  }
}
