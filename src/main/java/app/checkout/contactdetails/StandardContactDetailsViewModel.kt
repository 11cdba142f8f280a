/*
 * Backs a checkout contact-details form. At creation it loads the store's info, selects the
 * store's country from a bundled JSON list and records whether email is mandatory. initData then
 * fetches the user profile and emits it along with per-field editable flags. The screen pushes
 * field text through the setters, which only store it, except setPhone, which also normalises the
 * number. validate then emits per-field blank flags and format errors, and, when everything
 * passes, a new UserProfile on onSetData. The selected country is shared state: setPhone and
 * initData read it, while the store load, selectCountryByCode and setSelectedCountry write it.
 */
package app.checkout.contactdetails

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.makane.sotcafe.R
import com.elnevik.storefrontapp.data.auth.AuthDataSource
import com.elnevik.storefrontapp.data.auth.models.Country
import com.elnevik.storefrontapp.data.auth.models.UserProfile
import com.elnevik.storefrontapp.data.remote.RepoSuccessResponse
import com.elnevik.storefrontapp.data.store.StoreDataSource
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Types
import phone.PhoneNumberFormatter
import json.MoshiExtensions
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import ui.base.AppContextWrapper
import ui.base.BaseViewModel
import validation.EmailValidator

class StandardContactDetailsViewModel(
    private val appContextWrapper: AppContextWrapper,
    private val authDataSource: AuthDataSource,
    private val storeDataSource: StoreDataSource
) : BaseViewModel(appContextWrapper) {

    /**
     * Sorted copy of the bundled countries, or null until the store call succeeds and the JSON
     * parses, so selectCountryByCode does nothing before then.
     */
    private var countriesList: List<Country>? = null
    /**
     * Form values written only by the setters below and read by validate.
     */
    private var email: String? = null
    private var firstName: String? = null
    private var lastName: String? = null
    private var fullName: String? = null
    private var phone: String? = null

    private val _onSelectedCountry = MutableLiveData<Country>()
    val onSelectedCountry: LiveData<Country> = _onSelectedCountry

    private val _onSetData = MutableLiveData<UserProfile>()
    val onSetData: LiveData<UserProfile> = _onSetData

    private val _onProfileData = MutableLiveData<UserProfile>()
    val onProfileData: LiveData<UserProfile> = _onProfileData

    private val _onEditableField = MutableLiveData<Pair<ContactField, Boolean>>()
    val onEditableField: LiveData<Pair<ContactField, Boolean>> = _onEditableField

    private val _onValidation = SingleLiveEvent<Pair<ContactField, Boolean>>()
    val onValidation: LiveData<Pair<ContactField, Boolean>> = _onValidation

    private val _onEmailNotValid = SingleLiveEvent<Boolean>()
    val onEmailNotValid: LiveData<Boolean> = _onEmailNotValid

    private val _onPhoneNotValid = SingleLiveEvent<Boolean>()
    val onPhoneNotValid: LiveData<Boolean> = _onPhoneNotValid

    private lateinit var phoneUtil: PhoneNumberUtil

    /**
     * Stays unset until the store call succeeds; every check compares it with true, so an unset
     * value counts as not mandatory.
     */
    private val _onEmailMandatory = MutableLiveData<Boolean>()
    val onEmailMandatory: LiveData<Boolean> = _onEmailMandatory

    init {
        phoneUtil = PhoneNumberUtil.getInstance()
        viewModelScope.launch {
            // On any non-success result nothing is emitted: no country is selected and email stays
            // not mandatory.
            val storeInfoRes = storeDataSource.getStoreInfo(false)
            when (storeInfoRes) {
                is RepoSuccessResponse -> {
                    val store = storeInfoRes.body.data
                    loadCountryByIso(store.country)
                    // A missing shopperExperience, mandatoryFields or email flag falls back to
                    // false.
                    _onEmailMandatory.value = store.shopperExperience?.mandatoryFields?.email
                            ?: false
                }
                else -> {
                    // error
                }
            }
        }
    }

    /**
     * Reads the raw countries JSON synchronously and parses it with Moshi as a list of Country. It
     * sorts the list with CountryNameComparator and selects the entry whose iso equals the
     * store's. If parsing gives null or no iso matches, the current selection is left as it was.
     */
    private fun loadCountryByIso(iso: String) {
        val inputStream = getContext().resources.openRawResource(R.raw.countries)
        val data = inputStream.bufferedReader().use { reader -> reader.readText() }
        val type = Types.newParameterizedType(MutableList::class.java, Country::class.java)
        val adapter: JsonAdapter<List<Country>> = MoshiExtensions.moshi.adapter(type)
        val countries: List<Country>? = adapter.fromJson(data)

        if (countries != null) {
            countriesList = countries.sortedWith(CountryNameComparator(this))

            val selectedCountry = countriesList?.firstOrNull { it.iso == iso }

            if (selectedCountry == null) return
            _onSelectedCountry.value = selectedCountry
        }
    }

    private fun selectCountryByCode(code: String) {
        // Takes the first country in sorted order whose countryCode is a prefix of the number, so
        // when several codes match, list order decides rather than the longest code.
        val selectedCountry = countriesList?.firstOrNull { code.startsWith(it.countryCode) }
        if (selectedCountry != null) {
            _onSelectedCountry.value = selectedCountry
        }
    }

    /**
     * Publishes the passed userProfile if given, else the profile fetched for the current branch;
     * a non-success result emits nothing.
     */
    fun initData(userProfile: UserProfile?) {
        viewModelScope.launch {
            val branchID = storeDataSource.getCurrentBranchId()
            val res = authDataSource.getUserProfile(false, branchID)
            when (res) {
                is RepoSuccessResponse -> {
                    val profile = res.body.data
                    _onProfileData.value = userProfile ?: profile
                    // get phone no code without country
                    val selectedCountryValue = onSelectedCountry.value

                    // Strips the prefix using whatever country is selected at this moment; with
                    // none selected, phoneWithoutCountry is not set. This changes the object
                    // already emitted on onProfileData.
                    selectedCountryValue?.countryCode?.let { countryCode ->
                        onProfileData.value?.let { p ->
                            p.phoneWithoutCountry =
                                p.phone?.let { number -> number.removePrefix(countryCode) }
                        }
                    }

                    // The country is re-selected from the full number only after the prefix was
                    // stripped with the earlier selection.
                    val phone = onProfileData.value?.phone
                    if (phone != null) {
                        selectCountryByCode(phone)
                    }
                    // Flags come from the fetched profile even when a userProfile was passed; a
                    // blank field is editable. setValue delivers each pair to active observers at
                    // once, so all five reach them in turn.
                    _onEditableField.value = Pair(ContactField.FULL_NAME, profile.fullName.isNullOrBlank())
                    _onEditableField.value = Pair(ContactField.FIRST_NAME, profile.firstName.isNullOrBlank())
                    _onEditableField.value = Pair(ContactField.LAST_NAME, profile.lastName.isNullOrBlank())
                    _onEditableField.value = Pair(ContactField.PHONE, profile.phone.isNullOrBlank())
                    _onEditableField.value = Pair(ContactField.EMAIL, profile.email.isNullOrBlank())
                }
            }
        }
    }

    fun validate() {
        val email = email
        val phoneNumber = phone
        val firstName = firstName
        val lastName = lastName

        // Each flag is true when the field is blank, telling the screen which fields to mark.
        val fullNameEditable = fullName.isNullOrBlank()
        _onValidation.value = Pair(ContactField.FULL_NAME, fullNameEditable)
        val firstNameEditable = firstName.isNullOrBlank()
        _onValidation.value = Pair(ContactField.FIRST_NAME, firstNameEditable)
        val lastNameEditable = lastName.isNullOrBlank()
        _onValidation.value = Pair(ContactField.LAST_NAME, lastNameEditable)
        val phoneNumberEditable = phoneNumber.isNullOrBlank()
        _onValidation.value = Pair(ContactField.PHONE, phoneNumberEditable)

        // Sent only when email is mandatory and blank, so this EMAIL flag is always true when
        // emitted.
        if (_onEmailMandatory.value == true && email.isNullOrBlank()) {
            val emailEditable = email.isNullOrBlank()
            _onValidation.value = Pair(ContactField.EMAIL, emailEditable)
        }

        var isValid = true

        // A malformed email skips the phone and required-field checks. Otherwise the phone is
        // parsed with no default region, so it must start with + or it throws NumberParseException
        // and is reported invalid.
        if (!email.isNullOrBlank() && !EmailValidator.isValid(email)) {
            isValid = false
            _onEmailNotValid.value = true
        } else {
            if (!phoneNumber.isNullOrBlank()) {
                try {
                    val number = phoneUtil.parse(phoneNumber, null)
                    val isValidPhoneNumber = phoneUtil.isValidNumber(number)
                    if (!isValidPhoneNumber) {
                        isValid = false
                        _onPhoneNotValid.value = true
                    }
                } catch (e: NumberParseException) {
                    isValid = false
                    _onPhoneNotValid.value = true
                }
            }
            // Required fields are first name, last name and phone, plus email when mandatory; a
            // blank one clears isValid without any event of its own.
            if (firstName.isNullOrBlank() || lastName.isNullOrBlank() || phoneNumber.isNullOrBlank() ||
                (_onEmailMandatory.value == true && email.isNullOrBlank())
            ) {
                isValid = false
            }
        }

        if (isValid) {
            // phone here is the normalised field, the same value as phoneNumber.
            _onSetData.value = UserProfile(email = email, firstName = firstName, lastName = lastName, phone = phone)
        }
    }

    fun setEmail(email: String?) {
        this.email = email
    }

    fun setFirstName(firstName: String?) {
        this.firstName = firstName
    }

    fun setLastName(lastName: String?) {
        this.lastName = lastName
    }

    // Normalizes the number, prefixing the selected country code when it has none
    fun setPhone(phone: String?) {
        // Example: formatter output 7911123456 with selected code +44 starts with neither 00 nor
        // +44. Parsing it without a region throws, so it becomes +447911123456. Output
        // 00447911123456 becomes +447911123456.
        this.phone = phone?.let { PhoneNumberFormatter.format(it) }?.let { phone ->
            when {
                phone.isBlank() -> {
                    ""
                }
                phone.startsWith("00") -> {
                    "+${phone.substring(2)}"
                }
                else -> {
                    if (phone.startsWith("${onSelectedCountry.value?.countryCode}")) {
                        phone
                    } else {
                        try {
                            val numberProto = phoneUtil.parse(phone, null)
                            val countryCode = numberProto.countryCode
                            val isValid = phoneUtil.isValidNumber(numberProto)
                            // A number that parses as valid keeps its own country code even if it
                            // differs from the selected country; an invalid number or code 0 gets
                            // the selected code prefixed.
                            if (isValid && countryCode != 0) {
                                phone.trim()
                            } else {
                                "${onSelectedCountry.value?.countryCode}${phone.trim()}"
                            }
                        } catch (e: NumberParseException) {
                            "${onSelectedCountry.value?.countryCode}${phone.trim()}"
                        }
                    }
                }
            }
        }
    }

    /**
     * Only changes the selection; a phone already stored is not renormalised until setPhone runs
     * again.
     */
    fun setSelectedCountry(country: Country) {
        _onSelectedCountry.value = country
    }

    /**
     * Keys shared by the onEditableField and onValidation streams to name the field a flag is for.
     */
    enum class ContactField {
        FULL_NAME,
        FIRST_NAME,
        LAST_NAME,
        PHONE,
        EMAIL
    }
}
