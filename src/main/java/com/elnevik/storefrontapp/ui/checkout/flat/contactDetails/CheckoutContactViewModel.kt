/*
 * Collects checkout contact details and reports whether they form a usable profile. On creation,
 * one coroutine loads the store info, selects the store's country from a bundled JSON country
 * list, and flags flat mode and whether email is mandatory. A second coroutine waits for the
 * first, then loads the user profile and publishes it along with which fields are editable. Each
 * setter stores its value and calls updateUserProfile, which publishes a UserProfile or null under
 * the current mode's required fields and then emits per-field blank flags through validateFields.
 */
package com.elnevik.storefrontapp.ui.checkout.flat.contactDetails

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import ui.base.AppContextWrapper
import ui.base.BaseViewModel
import com.makane.sotcafe.R
import com.elnevik.storefrontapp.data.auth.AuthDataSource
import com.elnevik.storefrontapp.data.auth.models.Country
import com.elnevik.storefrontapp.data.auth.models.UserProfile
import com.elnevik.storefrontapp.data.remote.GenericResponse
import com.elnevik.storefrontapp.data.remote.RepoSuccessResponse
import com.elnevik.storefrontapp.data.store.StoreDataSource
import com.elnevik.storefrontapp.data.store.models.EnumStoreMode
import com.elnevik.storefrontapp.data.store.models.Store
import com.squareup.moshi.Types
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import json.MoshiExtensions
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent
import phone.PhoneNumberFormatter
import country.sorting.CountryComparator

/**
 * ViewModel for Checkout Details Flat Cart Flow
 */
class CheckoutContactViewModel(
    private val appContextWrapper: AppContextWrapper,
    private val authDataSource: AuthDataSource,
    private val storeDataSource: StoreDataSource
) :
    BaseViewModel(appContextWrapper) {
    private val _onSelectedCountry = MutableLiveData<Country>()
    val onSelectedCountry: LiveData<Country> = _onSelectedCountry

    /**
     * Hold only what the setters pass in; they stay null until set, because the loaded profile is
     * published to the UI and never copied into these fields.
     */
    private var fullName: String? = null
    private var firstName: String? = null
    private var lastName: String? = null
    private var email: String? = null
    private var phone: String? = null
    private val phoneUtil = PhoneNumberUtil.getInstance()

    private val _onSetData = MutableLiveData<UserProfile?>()
    val onSetData: LiveData<UserProfile?> = _onSetData

    private val _onStoreModeFlat = MutableLiveData<Boolean>()
    val onStoreModeFlat: LiveData<Boolean> = _onStoreModeFlat

    private val _onProfileData = SingleLiveEvent<UserProfile>()
    val onProfileData: LiveData<UserProfile> = _onProfileData

    /**
     * Receives five values in a row; each active observer gets every one, but an observer that
     * attaches later sees only the last, EMAIL.
     */
    private val _onEditableField = MutableLiveData<Pair<ContactField, Boolean>>()
    val onEditableField: LiveData<Pair<ContactField, Boolean>> = _onEditableField

    private val _onValidation = SingleLiveEvent<Pair<ContactField, Boolean>>()
    val onValidation: LiveData<Pair<ContactField, Boolean>> = _onValidation

    private val _onEmailMandatory = MutableLiveData<Boolean>()
    val onEmailMandatory: LiveData<Boolean> = _onEmailMandatory

    init {
        // The job is kept so the profile coroutine can join it; a non-success response sets
        // nothing, leaving country, mode and email flag null.
        val storeInfoJob = viewModelScope.launch {
            when (val storeInfo = storeDataSource.getStoreInfo(false)) {
                is RepoSuccessResponse -> {
                    val storeInfoResponse = storeInfo.body as GenericResponse<Store>
                    selectCountryByIso(storeInfoResponse.data.country)
                    // Any store mode other than FLAT yields false.
                    _onStoreModeFlat.value = storeInfoResponse.data.storeMode == EnumStoreMode.FLAT
                    // The comparison with true turns a missing shopper experience or
                    // mandatory-fields object into false.
                    _onEmailMandatory.value =
                        storeInfoResponse.data.shopperExperience?.mandatoryFields?.email == true
                }
            }
        }
        viewModelScope.launch {
            storeInfoJob.join() // the store's country gives the phone's dial code
            when (val userProfile =
                authDataSource.getUserProfile(skipCache = false, branchId = storeDataSource.getCurrentBranchId())) {
                is RepoSuccessResponse -> {
                    val data = (userProfile.body as GenericResponse<UserProfile>).data
                    // With no selected country, phoneWithoutCountry is left as loaded. With code
                    // "+961" and phone "+96170123456", it becomes "70123456"; a phone without that
                    // prefix is kept whole.
                    _onSelectedCountry.value?.countryCode?.let { countryCode ->
                        data.phoneWithoutCountry = data.phone?.let { phone ->
                            phone.removePrefix(countryCode)
                        }
                    }
                    _onProfileData.value = data
                    // A field is editable only when the profile has no usable value, so null, ""
                    // and "  " all give true.
                    _onEditableField.value = Pair(ContactField.FULL_NAME, data.fullName.orEmpty().isBlank())
                    _onEditableField.value = Pair(ContactField.FIRST_NAME, data.firstName.orEmpty().isBlank())
                    _onEditableField.value = Pair(ContactField.LAST_NAME, data.lastName.orEmpty().isBlank())
                    _onEditableField.value = Pair(ContactField.PHONE, data.phone.orEmpty().isBlank())
                    _onEditableField.value = Pair(ContactField.EMAIL, data.email.orEmpty().isBlank())
                }
            }
        }
    }

    /**
     * Select the country whose ISO code matches the given one
     */
    private fun selectCountryByIso(isoCode: String?) {
        val resultList = stream()
        val countryTypeAdapter =
            MoshiExtensions.moshi.adapter<List<Country>>(
                Types.newParameterizedType(MutableList::class.java, Country::class.java)
            )
        countryTypeAdapter.fromJson(resultList)?.let { countryList ->
            countryList.sortedWith(CountryComparator(this)).find { it.iso == isoCode }?.let {
                _onSelectedCountry.value = it
            }
        }

    }

    /**
     * Convert the raw countries resource to String
     */
    private fun stream(): String {
        // Reads the whole resource into memory on every call; use closes the reader even if
        // reading throws.
        return getContext().resources.openRawResource(R.raw.countries).bufferedReader().use { it.readText() }
    }

    /**
     * Update user Profile upon changing any value
     */
    fun updateUserProfile() {
        // A null mode, before store info arrives or after it fails, falls into the else branch, so
        // the non-flat rules apply.
        when (_onStoreModeFlat.value) {
            true -> {
                // Flat mode needs only the full name; email and phone may be missing, and the
                // last-name slot is always null.
                if (fullName.orEmpty().isBlank()) {
                    _onSetData.value = null
                } else {
                    _onSetData.value =
                        UserProfile(
                            email,
                            fullName,
                            null,
                            phone
                        )
                }
            }
            else -> {
                // Non-flat mode always needs first name, last name and phone; email is checked
                // separately only when the store marks it mandatory.
                if (firstName.orEmpty().isBlank() || lastName.orEmpty()
                        .isBlank() || phone.orEmpty().isBlank()
                ) {
                    _onSetData.value = null
                } else {
                    if (_onEmailMandatory.value == true && email.orEmpty().isBlank()) {
                        _onSetData.value = null
                        // Validation runs here before returning, so every path calls
                        // validateFields exactly once.
                        validateFields()
                        return
                    } else {
                        _onSetData.value =
                            UserProfile(
                                email,
                                firstName,
                                lastName,
                                phone
                            )
                    }
                }
            }
        }
        validateFields()
    }

    /**
     * Set user email with new value
     */
    fun setEmail(email: String?) {
        this.email = email
        updateUserProfile()
    }

    /**
     * Set user first name with new value
     */
    fun setFirstName(firstName: String?) {
        this.firstName = firstName
        updateUserProfile()
    }

    /**
     *  Set user full name with new value
     */
    fun setFullName(fullName: String?) {
        this.fullName = fullName
        updateUserProfile()
    }

    /**
     * Set user last name with new value
     */
    fun setLastName(lastName: String?) {
        this.lastName = lastName
        updateUserProfile()
    }

    /**
     * Set user phone with new value
     */
    fun setPhone(phone: String?) {
        // Null input stays null. Otherwise the formatted number is normalised, for example
        // "0096170123456" becomes "+96170123456".
        this.phone = phone?.let { PhoneNumberFormatter.format(it) }?.let {
            // A number that formats to blank is stored as "", which updateUserProfile treats as
            // missing.
            if (it.isBlank()) {
                ""
            } else {
                if (it.startsWith("00")) {
                    it.replaceFirst("00", "+")
                } else {
                    // With no selected country, the prefix tested is the text "null", and orEmpty
                    // below adds nothing, so the number is only trimmed.
                    if (!it.startsWith(_onSelectedCountry.value?.countryCode.toString())) {
                        try {
                            // Parsing with no default region works only for numbers that start
                            // with "+". With country code "+961", the input "70123456" throws and
                            // becomes "+96170123456", while a valid "+33612345678" is kept
                            // trimmed.
                            val phoneNumberProto = phoneUtil.parse(it, null)
                            if (phoneUtil.isValidNumber(phoneNumberProto) && phoneNumberProto.countryCode != 0) {
                                it.trim()
                            } else {
                                _onSelectedCountry.value?.countryCode.orEmpty() + it.trim()
                            }

                        } catch (e: NumberParseException) {
                            _onSelectedCountry.value?.countryCode.orEmpty() + it.trim()
                        }

                    } else {
                        it
                    }
                }
            }
        }
        updateUserProfile()
    }

    /**
     * Validate mandatory fields and notify UI to display error
     */
    fun validateFields() {
        // All five flags are emitted whatever the mode, so flat mode still reports first and last
        // name, and email is reported even when it is optional; observers decide which flags to
        // show.
        _onValidation.value = Pair(ContactField.FULL_NAME, fullName.orEmpty().isBlank())
        _onValidation.value = Pair(ContactField.FIRST_NAME, firstName.orEmpty().isBlank())
        _onValidation.value = Pair(ContactField.LAST_NAME, lastName.orEmpty().isBlank())
        _onValidation.value = Pair(ContactField.EMAIL, email.orEmpty().isBlank())
        _onValidation.value = Pair(ContactField.PHONE, phone.orEmpty().isBlank())
    }

    /**
     * Keys pairing each form field with its editable and validation flags.
     */
    enum class ContactField {
        FULL_NAME,
        FIRST_NAME,
        LAST_NAME,
        PHONE,
        EMAIL
    }
}
