/*
 * Drives the sign-in, sign-up, password-reset and code-verification screens. Each public action
 * checks its input, launches a coroutine in viewModelScope, calls the auth or store data source,
 * and reports the outcome through LiveData fields and single-shot events that the view observes.
 * On creation it loads the store's guest and mobile-verification settings, then parses the bundled
 * country list and passes it to selectFirstCountry. Phone verification expects phoneNumber to have
 * been set by sendVerificationCodeToPhoneNumber first, and email verification expects email to
 * have been set by sign-up or setEmail.
 */
package country.picker

import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.makane.sotcafe.R
import com.elnevik.storefrontapp.data.auth.AuthDataSource
import com.elnevik.storefrontapp.data.auth.models.Country
import com.elnevik.storefrontapp.data.auth.models.ForgetPasswordRequest
import com.elnevik.storefrontapp.data.auth.models.LoginByPhoneNumberRequest
import com.elnevik.storefrontapp.data.auth.models.ResendVerifyEmailRequest
import com.elnevik.storefrontapp.data.auth.models.SignUpRequest
import com.elnevik.storefrontapp.data.auth.models.UserProfile
import com.elnevik.storefrontapp.data.auth.models.VerifyCodeRequest
import com.elnevik.storefrontapp.data.auth.models.VerifyCodeResponse
import com.elnevik.storefrontapp.data.auth.models.VerifyGuestOtpRequest
import com.elnevik.storefrontapp.data.remote.GenericResponse
import com.elnevik.storefrontapp.data.remote.RepoErrorResponse
import com.elnevik.storefrontapp.data.remote.RepoResponse
import com.elnevik.storefrontapp.data.remote.RepoSuccessResponse
import com.elnevik.storefrontapp.data.remote.ValidationException
import com.elnevik.storefrontapp.data.store.StoreDataSource
import com.elnevik.storefrontapp.data.store.models.EnumStoreMode
import com.elnevik.storefrontapp.ui.auth.LoginMethod
import com.elnevik.storefrontapp.ui.auth.SignUpField
import ui.base.AppContextWrapper
import ui.base.BaseViewModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Types

import livedata.SingleLiveEvent
import json.MoshiExtensions
import phone.PhoneNumberFormatter
import validation.EmailValidator

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.StringWriter

/**
 * appContextWrapper supplies localized strings, the context for raw resources and the store mode
 * reported after verification; the two data sources do all network and storage work.
 */
open class AuthViewModel(private val appContextWrapper: AppContextWrapper, private val authDataSource: AuthDataSource, private val storeDataSource: StoreDataSource) :
        BaseViewModel(appContextWrapper) {

    /**
     * Last normalized phone number, reused when sendVerificationCodeToPhoneNumber is called with a
     * null raw number, so a resend goes to the same number.
     */
    private var phoneNumberString: String? = null

    /**
     * Held so startSmsTimer can cancel the running countdown before starting another, which keeps
     * at most one countdown active.
     */
    private var timeJob: Job? = null

    val codeSent = SingleLiveEvent<Boolean>()
    val onPasswordFitRestrictions = SingleLiveEvent<Boolean>()
    /**
     * Carries the store mode after a successful verification and null after a failed one.
     */
    val verificationSuccess = SingleLiveEvent<EnumStoreMode?>()
    val loginSuccess = SingleLiveEvent<Boolean?>()
    /**
     * Comes straight from the store's guestCheckout flag, so it stays null when the store info
     * lacks shopperExperience or enabledSections.
     */
    val showGuestLogin = MutableLiveData<Boolean>()
    /**
     * Stays false until fetchStoreGuestSettings succeeds and the store enables mobile
     * verification.
     */
    private var validateMobileNumber = false
    val verifyMobileNumber = SingleLiveEvent<Boolean?>()

    val selectedCountry = MutableLiveData<Country>()
    val phoneNumber = MutableLiveData<String>()
    val email = MutableLiveData<String>()
    val smsTimeoutTimer = MutableLiveData<Int>()

    /**
     * A plain MutableLiveData, so a new observer receives the last field error again.
     */
    private val _validationMessage = MutableLiveData<Pair<SignUpField, String>>()
    val validationMessage: LiveData<Pair<SignUpField, String>>
        get() = _validationMessage

    /**
     * Filled only with the server's per-field validation map from a ValidationException.
     */
    private val _onValidation = SingleLiveEvent<HashMap<ValidationException.EnumFormValidation, String>>()
    val onValidation: LiveData<HashMap<ValidationException.EnumFormValidation, String>>
        get() = _onValidation

    private val _onUserRegisteredSuccessfully = SingleLiveEvent<Boolean>()
    val onUserRegisteredSuccessfully: LiveData<Boolean>
        get() = _onUserRegisteredSuccessfully

    val errorMsgValue = SingleLiveEvent<String>()

    init {
        // The store settings are awaited before the country file is read, and progress is hidden
        // only after both steps.
        viewModelScope.launch {
            showProgress()
            fetchStoreGuestSettings()
            // use closes the raw stream even if reading or parsing throws.
            getContext().resources.openRawResource(R.raw.countries).use {
                val writer = StringWriter()
                val buffer = CharArray(1024)
                BufferedReader(InputStreamReader(it, "UTF-8")).apply {
                    var n: Int
                    // read returns the count of chars filled or -1 at the end; also stores it in n
                    // so only the filled part is written. A 2500-char file reads 1024, 1024, 452,
                    // then -1.
                    while (read(buffer).also { value -> n = value } != -1) {
                        writer.write(buffer, 0, n)
                    }
                }
                val inputJSONCategoryAsString = writer.toString()
                // Generic types are erased at runtime, so Moshi needs an explicit List<Country>
                // type to build the adapter.
                val customCategoryList = Types.newParameterizedType(List::class.java, Country::class.java)
                val customCategoryAdapter: JsonAdapter<List<Country>> = MoshiExtensions.moshi.adapter(customCategoryList)
                val countries = customCategoryAdapter.fromJson(inputJSONCategoryAsString)

                // A JSON null in the file yields null here, and then no country is selected.
                if (countries != null) {
                    viewModelScope.launch {
                        selectFirstCountry(this@AuthViewModel, countries)
                    }
                }
            }
            hideAllProgress()
        }
    }

    /**
     * On an error response both settings stay unchanged and the error goes to handleError.
     */
    private suspend fun fetchStoreGuestSettings() {
        showProgress()
        val res = storeDataSource.getStoreInfo(false)
        when (res) {
            is RepoSuccessResponse -> {
                showGuestLogin.value = res.body.data.shopperExperience?.enabledSections?.guestCheckout
                validateMobileNumber = res.body.data.shopperExperience?.enabledSections?.verifyMobileNumber
                        ?: false
            }
            is RepoErrorResponse -> handleError(res.error, true, null)
        }
    }

    /**
     * Field-level errors go to onValidation for the form; a ValidationException with a null or
     * empty map, and every other error, goes through handleError.
     */
    private fun handleSignUpError(e: Throwable) {
        when (e) {
            is ValidationException -> {
                if (e.validation.isNullOrEmpty()) {
                    handleError(e, true)
                } else {
                    _onValidation.value = e.validation
                    // This branch skips handleError, so the loading indicator is hidden here.
                    hideAllProgress()
                }
            }
            else -> {
                handleError(e, true)
            }
        }
    }

    /** Shows the loading indicator. */
    private fun showProgress() = showLoading()

    fun setEmail(email: String) {
        this.email.value = email
    }

    fun postVerifyMobileNumber() {
        // Publishes the store flag on demand; it is false if called before the settings have
        // loaded.
        verifyMobileNumber.value = validateMobileNumber
    }

    /**
     * Password login reuses the verification endpoint, with the password in the code slot and
     * LOGIN_BY_EMAIL as the method.
     */
    open fun login(email: String, password: String) {
        viewModelScope.launch {
            showProgress()
            val res = authDataSource.verifyVerificationCode(VerifyCodeRequest(email, password, LoginMethod.LOGIN_BY_EMAIL.apiName))
            when (res) {
                is RepoSuccessResponse -> {
                    hideAllProgress()
                    val data = res.body.data
                    // Access token, refresh token and profile are each stored under the current
                    // branch id.
                    authDataSource.saveUserToken(data.access, storeDataSource.getCurrentBranchId())
                    authDataSource.saveRefreshToken(data.refresh, storeDataSource.getCurrentBranchId())
                    authDataSource.saveUserProfile(data.profile, storeDataSource.getCurrentBranchId())
                    // Fires only after all three values have been saved.
                    loginSuccess.value = true
                }
                is RepoErrorResponse -> {
                    handleError(res.error, true)
                }
            }
        }
    }

    fun resendVerifyEmail(email: String) {
        val request = ResendVerifyEmailRequest(email)
        // The countdown starts before the request and keeps running whether it succeeds or fails.
        startSmsTimer()
        viewModelScope.launch {
            showProgress()
            val res = authDataSource.resendVerifyEmail(request)
            when (res) {
                is RepoSuccessResponse -> {
                    hideAllProgress()
                }
                is RepoErrorResponse -> {
                    Log.d(TAG, "resendVerifyEmail: failure --> ${res.error}")
                    handleError(res.error, true)
                }
            }
        }
    }

    fun sendVerificationCodeToPhoneNumber(asGuest: Boolean, rawPhonenumber: String?) {
        val formattedPhoneNumber = if (rawPhonenumber == null) null else PhoneNumberFormatter.format(rawPhonenumber)
        // A null raw number falls back to the number from the previous call.
        var processedPhoneNumber = formattedPhoneNumber ?: phoneNumberString
        // A leading "00" becomes "+", otherwise the selected country code is prepended when missing
        processedPhoneNumber = processedPhoneNumber?.let { number ->
            if (number.startsWith("00")) {
                "+".plus(number.substring(2))
            } else if (!number.startsWith(selectedCountry.value?.countryCode.toString())) {
                // With a selected country code "+20" and input "1001234567", the result is
                // "+201001234567"; "+201001234567" itself is left as is.
                selectedCountry.value?.countryCode.plus(number.trim())
            } else number
        }
        // Stored so a later call with a null raw number resends to this number.
        phoneNumberString = processedPhoneNumber

        // verifyPhoneVerificationCode later reads the number from here.
        phoneNumber.value = processedPhoneNumber
        viewModelScope.launch {
            showProgress()
            startSmsTimer()
            // asGuest selects the guest phone check instead of the phone login request; both
            // receive the same normalized number.
            val res = if (!asGuest) authDataSource.loginByPhoneNumber(LoginByPhoneNumberRequest(processedPhoneNumber.toString()))
            else authDataSource.verifyGuestPhone(LoginByPhoneNumberRequest(processedPhoneNumber.toString()))
            when (res) {
                is RepoSuccessResponse -> {
                    hideAllProgress()
                    codeSent.value = true
                }
                is RepoErrorResponse -> {
                    handleError(res.error, true)
                }
            }
        }
    }

    fun setSelectedCountry(country: Country) {
        selectedCountry.value = country
    }

    /**
     * Callers must pass non-null values, since each !! throws otherwise. Checks run in order and
     * only the first failing field gets a message, e.g. empty first name before a bad email. A
     * 5-char password fails the length check and a 6-char one passes.
     */
    open fun validateSignUpFields(firstName: String?, lastName: String?, password: String?, email: String?) {
        if (firstName!!.isEmpty()) {
            val validationMessage = appContextWrapper.appContext.getString(R.string.this_field_is_required)
            _validationMessage.value = SignUpField.FIRST_NAME to validationMessage
        } else if (lastName!!.isEmpty()) {
            val validationMessage = appContextWrapper.appContext.getString(R.string.this_field_is_required)
            _validationMessage.value = SignUpField.LAST_NAME to validationMessage
        } else if (email!!.isEmpty()) {
            val validationMessage = appContextWrapper.appContext.getString(R.string.this_field_is_required)
            _validationMessage.value = SignUpField.EMAIL to validationMessage
        } else if (!EmailValidator.isValid(email)) {
            val validationMessage = appContextWrapper.appContext.getString(R.string.invalid_email)
            _validationMessage.value = SignUpField.EMAIL to validationMessage
        } else if (password!!.isEmpty()) {
            val validationMessage = appContextWrapper.appContext.getString(R.string.this_field_is_required)
            _validationMessage.value = SignUpField.PASSWORD to validationMessage
        } else if (password.length < 6) {
            val validationMessage = appContextWrapper.appContext.getString(R.string.password_validation_hint)
            _validationMessage.value = SignUpField.PASSWORD to validationMessage
        } else {
            // The event fires before the sign-up request is sent, not after it succeeds.
            onPasswordFitRestrictions.value = true
            signUpRequestCall(firstName, lastName, email, password)
        }
    }

    fun signUpRequestCall(fName: String, lName: String, email: String, password: String) {
        //call sign up API with email and password
        val signUpRequest = SignUpRequest(fName, lName, password, email)
        viewModelScope.launch {
            showProgress()
            val response = authDataSource.signUp(signUpRequest)
            when (response) {
                is RepoSuccessResponse -> {
                    hideAllProgress()
                    // Saved so verifyEmailVerificationCode can send the code for this address.
                    this@AuthViewModel.email.value = email
                    _onUserRegisteredSuccessfully.value = true
                }
                is RepoErrorResponse -> handleSignUpError(response.error)
            }
        }
    }

    /** Set when the server has mailed the link to reset the password. */
    val forgetPasswordSent = SingleLiveEvent<Boolean>()

    /** Asks the server to mail [email] a link to reset its password; an empty or malformed e-mail is the e-mail field's error. */
    fun forgetPassword(email: String) {
        if (email.isEmpty()) {
            _validationMessage.value = SignUpField.EMAIL to appContextWrapper.appContext.getString(R.string.enter_your_email_msg)
            return
        }
        if (!EmailValidator.isValid(email)) {
            _validationMessage.value = SignUpField.EMAIL to appContextWrapper.appContext.getString(R.string.invalid_email)
            return
        }
        viewModelScope.launch {
            showProgress()
            // Any response that is not an error counts as success.
            when (val res = authDataSource.forgetPassword(ForgetPasswordRequest(email))) {
                is RepoErrorResponse -> handleError(res.error, true)
                else -> {
                    hideAllProgress()
                    forgetPasswordSent.value = true
                }
            }
        }
    }

    fun startSmsTimer() {
        // Countdown length passed to countDown; each call restarts it.
        val countdownTiming = 60
        timeJob?.cancel()
        timeJob = viewModelScope.launch {
            countDown(countdownTiming, this@AuthViewModel)
        }
    }

    fun verifyEmailVerificationCode(verificationCode: String) {
        // "123" is rejected locally with a toast; codes of four or more characters go to the
        // server.
        if (verificationCode.length < 4) {
            toastRid.value = (R.string.pin_code_required to false)
        } else {
            viewModelScope.launch {
                // With no stored email the coroutine ends silently, before any progress is shown.
                val eml = email.value ?: return@launch
                showProgress()
                val res = authDataSource.verifyVerificationCode(VerifyCodeRequest(eml, verificationCode, LoginMethod.REGISTER_BY_EMAIL.apiName))
                when (res) {
                    is RepoSuccessResponse -> {
                        hideAllProgress()
                        val data = res.body.data
                        authDataSource.saveUserToken(data.access, storeDataSource.getCurrentBranchId())
                        authDataSource.saveRefreshToken(data.refresh, storeDataSource.getCurrentBranchId())
                        authDataSource.saveUserProfile(data.profile, storeDataSource.getCurrentBranchId())
                        // appContextWrapper decides the store mode that the view receives.
                        verificationSuccess.value = appContextWrapper.getStoreMode()
                    }
                    is RepoErrorResponse -> {
                        hideAllProgress()
                        toastRid.value = (R.string.invalid_verify_verification_code to false)
                        // null tells the observer the code was rejected.
                        verificationSuccess.value = null
                    }
                }
            }
        }
    }

    fun verifyPhoneVerificationCode(asGuest: Boolean, verificationCode: String) {
        if (verificationCode.length < 4) {
            toastRid.value = (R.string.pin_code_required to false)
        } else {
            viewModelScope.launch {
                // Ends silently if no phone number was set by an earlier send.
                val phnNumber = phoneNumber.value ?: return@launch
                showProgress()
                // The guest check sends only the code, not the phone number.
                val res = if (asGuest)
                    authDataSource.verifyGuestOtp(VerifyGuestOtpRequest(verificationCode))
                else
                    authDataSource.verifyVerificationCode(VerifyCodeRequest(phnNumber, verificationCode, LoginMethod.PHONE.apiName))

                when (res) {
                    is RepoSuccessResponse -> {
                        hideAllProgress()
                        if (asGuest)
                            // A guest gets no tokens, only a local profile holding the phone
                            // number and marked as a guest.
                            authDataSource.saveUserProfile(UserProfile(null, null, null, phnNumber, isGuest = true), storeDataSource.getCurrentBranchId())
                        else {
                            // The cast is needed because the two branches return different
                            // response types; only the non-guest branch carries tokens.
                            val data = (res.body as GenericResponse<VerifyCodeResponse>).data
                            authDataSource.saveUserToken(data.access, storeDataSource.getCurrentBranchId())
                            authDataSource.saveRefreshToken(data.refresh, storeDataSource.getCurrentBranchId())
                            authDataSource.saveUserProfile(data.profile, storeDataSource.getCurrentBranchId())
                        }
                        verificationSuccess.value = appContextWrapper.getStoreMode()
                    }
                    is RepoErrorResponse -> {
                        // A wrong code and any failed request get the same invalid-code toast
                        // here, not handleError.
                        hideAllProgress()
                        toastRid.value = (R.string.invalid_verify_verification_code to false)
                        verificationSuccess.value = null
                    }
                }
            }
        }
    }

    companion object {
        private const val TAG = "AuthViewModel"
    }
}
