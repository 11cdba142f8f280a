/*
 * Backs an add/edit address form: it loads a bundled country list for phone dialling codes, the
 * countries supported for checkout and the store's mandatory-field rules, all started from the
 * init block. User picks flow through selectCountry and applyCity into a private AppAddress, which
 * saveAddress later reads for the country and city codes. saveAddress checks the inputs, publishes
 * any errors as (view id, message) pairs and, only when there are none, normalizes the phone
 * number and creates or updates the address. Results go out through LiveData, some as single
 * events.
 */
package app.addressedit

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.makane.sotcafe.R
import com.elnevik.storefrontapp.data.address.AddressDataSource
import com.elnevik.storefrontapp.data.address.models.Address
import com.elnevik.storefrontapp.data.auth.models.Country
import com.elnevik.storefrontapp.data.checkout.CheckoutDataSource
import com.elnevik.storefrontapp.data.checkout.models.AddressCity
import com.elnevik.storefrontapp.data.checkout.models.AddressCountry
import com.elnevik.storefrontapp.data.checkout.models.AppAddress
import com.elnevik.storefrontapp.data.remote.RepoErrorResponse
import com.elnevik.storefrontapp.data.remote.RepoSuccessResponse
import com.elnevik.storefrontapp.data.store.StoreDataSource
import com.elnevik.storefrontapp.data.store.models.EnumStoreTheme
import com.elnevik.storefrontapp.data.store.models.StoreShopperExperience
import com.squareup.moshi.Types
import json.MoshiExtensions
import kotlinx.coroutines.launch
import phone.PhoneNumberFormatter
import ui.base.AppContextWrapper
import ui.base.BaseViewModel
import livedata.SingleLiveEvent
import validation.EmailValidator

class AddEditAddressViewModel(
    ctx: AppContextWrapper,
    private val addressDataSource: AddressDataSource,
    private val checkoutDataSource: CheckoutDataSource,
    private val storeDataSource: StoreDataSource,
) : BaseViewModel(ctx) {

    /**
     * Supported-country entry picked by selectCountry or selectCountryByCode; refreshCities reads
     * its city list.
     */
    private var selectedCountry: AddressCountry? = null

    private val _countriesList = SingleLiveEvent<List<AddressCountry>>()
    val onCountryList: LiveData<List<AddressCountry>>
        get() = _countriesList

    private val _onCountries = SingleLiveEvent<List<AddressCountry>>()
    val onCountries: LiveData<List<AddressCountry>>
        get() = _onCountries

    private val _onCities = SingleLiveEvent<List<AddressCity>>()
    val onCities: LiveData<List<AddressCity>>
        get() = _onCities

    /**
     * Holds the country and city codes and names that saveAddress requires, filled by
     * selectCountry, applyCity and populateAppAddress.
     */
    private var appAddress: AppAddress = AppAddress()

    private val _selectedCountryCode = MutableLiveData<Country?>()
    val selectedCountryCode: LiveData<Country?>
        get() = _selectedCountryCode

    private val countries = MutableLiveData<List<Country>>()
    private var countriesList: List<Country>? = null

    /**
     * Each pair is a view id and the string resource of its error message; an empty list means the
     * form passed.
     */
    private val _fieldsValidation = MutableLiveData<ArrayList<Pair<Int, Int>>?>()
    val fieldsValidation: LiveData<ArrayList<Pair<Int, Int>>?>
        get() = _fieldsValidation

    private val _myAddress = MutableLiveData<Address?>()
    val mydAddress: LiveData<Address?>
        get() = _myAddress

    private val _addressList = SingleLiveEvent<List<Address>>()
    val addressList: LiveData<List<Address>>
        get() = _addressList

    private val _editAddress = MutableLiveData<Address?>()
    val editAddress: LiveData<Address?>
        get() = _editAddress

    private val _onStoreShopperExperience = MutableLiveData<StoreShopperExperience.MandatoryFields?>()
    val onStoreShopperExperience: LiveData<StoreShopperExperience.MandatoryFields?>
        get() = _onStoreShopperExperience

    /**
     * Picks the first sorted country whose countryCode prefixes the number, so if codes are plain
     * digits "1" sorts before "1242" and a number starting "1242" matches "1". With no match the
     * selected code is left unchanged.
     */
    var currentPhoneNumber = ""
        set(value) {
            field = value
            countriesList?.firstOrNull { value.startsWith(it.countryCode) }?.let { _selectedCountryCode.value = it }
        }

    init {

        // The JSON is read and parsed synchronously, so countriesList is set before the setter
        // above or normalizePhoneNumber can run.
        val jsonFileString = getContext().resources
            .openRawResource(R.raw.countries)
            .bufferedReader()
            .use { it.readText() }

        val listType = Types.newParameterizedType(
            MutableList::class.java,
            Country::class.java
        )

        val adapter = MoshiExtensions.moshi.adapter<List<Country>>(listType)

        adapter.fromJson(jsonFileString)?.let { countryList ->
            countriesList = countryList.sortedWith(object : Comparator<Country> {
                override fun compare(country1: Country?, country2: Country?): Int {
                    val phoneCode1 = country1?.countryCode?.toIntOrNull()
                    val phoneCode2 = country2?.countryCode?.toIntOrNull()

                    if (phoneCode1 == null || phoneCode2 == null) {
                        return compareValues(phoneCode1, phoneCode2)
                    }

                    return phoneCode1.compareTo(phoneCode2)
                }
            })

            countries.value = countriesList
            viewModelScope.launch {
                loadCountryDetails()
            }
        }

        viewModelScope.launch {
            fetchSupportedCountries()
        }

        // The store's mandatory fields are used only for the Fashion theme;
        // any other theme makes both email and postcode mandatory.
        viewModelScope.launch {
            // If this call fails, the mandatory fields stay null and saveAddress then treats email
            // and postcode as mandatory; a Fashion store with no mandatory fields gets the same
            // result.
            val response = storeDataSource.getStoreInfo(false)

            if (response is RepoSuccessResponse) {
                val responseBody = response.body
                val storeData = responseBody?.data
                val storeTheme = storeData?.storeTheme

                if (storeTheme == EnumStoreTheme.FASHION) {
                    val shopperExperienceResponseBody = response.body
                    val shopperExperienceStoreData = shopperExperienceResponseBody?.data

                    _onStoreShopperExperience.value =
                        shopperExperienceStoreData?.shopperExperience?.mandatoryFields
                } else {
                    _onStoreShopperExperience.value =
                        StoreShopperExperience.MandatoryFields(
                            postcode = true,
                            email = true,
                        )
                }
            }
        }
    }

    private fun loadCountryDetails() {
        // Defaults the dialling code to the first entry in sorted order.
        _selectedCountryCode.value = countriesList?.firstOrNull()
    }

    /**
     * Fills the supported-country list that refreshCountries and selectCountryByCode read.
     */
    private suspend fun fetchSupportedCountries() {
        showLoading()
        val response = checkoutDataSource.getSupportedCountries()

        if (response is RepoSuccessResponse) {
            hideAllProgress()
            _countriesList.value = response.body.data
        } else if (response is RepoErrorResponse) {
            handleError(response.error, true)
        } else {
            hideAllProgress()
        }
    }

    /**
     * The saved address is published on editAddress, unlike createAddress, which publishes on
     * mydAddress.
     */
    private suspend fun updateAddress(address: Address) {
        showLoading()
        val response = addressDataSource.updateAddress(address)

        if (response is RepoSuccessResponse) {
            _editAddress.value = response.body.data
            hideAllProgress()
        } else if (response is RepoErrorResponse) {
            handleError(response.error, false)
        } else {
            hideAllProgress()
        }
    }

    private suspend fun createAddress(address: Address) {
        showLoading()
        val response = addressDataSource.saveAddress(address)

        if (response is RepoSuccessResponse) {
            _myAddress.value = response.body.data
            hideAllProgress()
        } else if (response is RepoErrorResponse) {
            handleError(response.error, false)
        } else {
            hideAllProgress()
        }
    }

    /**
     * With no selected country the prefix is empty, so startsWith is true and the number is
     * returned unchanged. With code "44", "00447700" becomes "+447700" and "7700" becomes
     * "447700". Only the prepend branch trims spaces.
     */
    private fun normalizePhoneNumber(phoneNumber: String): String {
        return when {
            phoneNumber.isBlank() -> ""

            phoneNumber.startsWith("00") -> "+${phoneNumber.substring(2)}"

            !phoneNumber.startsWith(selectedCountryCode.value?.countryCode.orEmpty()) ->
                "${selectedCountryCode.value?.countryCode}${
                    phoneNumber.trim()
                }"

            else -> phoneNumber
        }
    }

    fun deleteAddress(address: Address) {
        viewModelScope.launch {
            showLoading()
            val response = addressDataSource.deleteAddress(address)

            if (response is RepoSuccessResponse) {
                // The list from the response is published as a single event on addressList.
                val addressList = response.body.data
                _addressList.value = addressList

                hideAllProgress()
            } else if (response is RepoErrorResponse) {
                handleError(response.error, false)
            } else {
                hideAllProgress()
            }
        }
    }

    fun selectCountryByCode(countryCode: String) {
        // Uses let, not ?.let, so a code with no match clears selectedCountry to null.
        _countriesList.value?.firstOrNull { i -> i.code == countryCode }.let { selectedCountry -> this.selectedCountry = selectedCountry }
    }

    fun refreshCities() {
        // Does nothing until a country has been selected; a country with no cities gives an empty
        // list.
        selectedCountry?.let {
            _onCities.value = it.cities ?: arrayListOf()
        }
    }

    fun refreshCountries() {
        // A non-empty list is assigned to itself only to notify observers again. Otherwise the
        // supported-country list is copied in, which may still be null if fetchSupportedCountries
        // hasn't finished.
        _onCountries.value?.let {
            if (it.isNotEmpty()) {
                _onCountries.value = _onCountries.value
                return
            }
        }

        _onCountries.value = _countriesList.value
    }

    fun saveAddress(
        fName: String?,
        lName: String?,
        address: String?,
        country: String?,
        city: String?,
        mobile: String?,
        email: String?,
        address2: String,
        zipCode: String?,
        indext: Int?,
        isEdit: Boolean,
    ) {
        viewModelScope.launch {
            // Missing mandatory-field info counts as mandatory, so email and postcode are required
            // until the store info says otherwise.
            val isEmailMandatory = _onStoreShopperExperience.value?.email ?: true
            val isZipCodeMandatory = _onStoreShopperExperience.value?.postcode ?: true
            // Starts each save with a fresh empty list, clearing errors from the previous attempt.
            _fieldsValidation.value = arrayListOf()

            if (fName.isNullOrBlank()) {
                _fieldsValidation.value?.add(
                    Pair(R.id.firstName, R.string.required_field_msg)
                )
                // Adding to the list doesn't notify observers, so each check assigns the value
                // back to itself; the same pattern follows every check below.
                _fieldsValidation.value = _fieldsValidation.value
            }

            if (lName.isNullOrBlank()) {
                _fieldsValidation.value?.add(
                    Pair(R.id.lastName, R.string.required_field_msg)
                )
                _fieldsValidation.value = _fieldsValidation.value
            }

            if (address.isNullOrBlank()) {
                _fieldsValidation.value?.add(
                    Pair(R.id.addressLine1, R.string.required_field_msg)
                )
                _fieldsValidation.value = _fieldsValidation.value
            }

            // The typed text alone isn't enough: appAddress.country must also be set through
            // selectCountry or populateAppAddress, and the same holds for the city check below.
            if (country.isNullOrBlank() || appAddress.country.isNullOrBlank()) {
                _fieldsValidation.value?.add(
                    Pair(R.id.countryET, R.string.required_field_msg)
                )
                _fieldsValidation.value = _fieldsValidation.value
            }

            // selectCountry clears appAddress.city, so a city chosen before a country change fails
            // here until applyCity runs again.
            if (city.isNullOrBlank() || appAddress.city.isNullOrBlank()) {
                _fieldsValidation.value?.add(
                    Pair(R.id.cityET, R.string.required_field_msg)
                )
                _fieldsValidation.value = _fieldsValidation.value
            }

            if (mobile.isNullOrBlank()) {
                _fieldsValidation.value?.add(
                    Pair(R.id.mobileErrorMsg, R.string.required_field_msg)
                )
                _fieldsValidation.value = _fieldsValidation.value
            }

            // A blank email is an error only when mandatory; a non-blank email must also pass
            // EmailValidator, and each field gets at most one error.
            if (email.isNullOrBlank() && isEmailMandatory) {
                _fieldsValidation.value?.add(
                    Pair(R.id.emailET, R.string.required_field_msg)
                )
                _fieldsValidation.value = _fieldsValidation.value
            } else if (!email.isNullOrBlank() && !EmailValidator.isValidEmail(email)) {
                _fieldsValidation.value?.add(
                    Pair(R.id.emailET, R.string.invalid_email)
                )
                _fieldsValidation.value = _fieldsValidation.value
            }

            // Uses isNullOrEmpty, so a postcode of only spaces passes this check, unlike the blank
            // checks above.
            if (zipCode.isNullOrEmpty() && isZipCodeMandatory) {
                _fieldsValidation.value?.add(
                    Pair(R.id.zipCodeET, R.string.required_field_msg)
                )
                _fieldsValidation.value = _fieldsValidation.value
            }

            if (!_fieldsValidation.value.isNullOrEmpty()) return@launch

            // The number is formatted first and then normalized, so the "00" and prefix rules
            // apply to the formatted text.
            val phoneNumber = mobile?.let { PhoneNumberFormatter.format(it) }?.run {
                normalizePhoneNumber(phoneNumber = this)
            }

            // Arguments are positional; the city and country come from appAddress, not from the
            // city and country strings passed in.
            val newAddress = Address(
                appAddress.city,
                appAddress.country, email, address, address2, fName,
                lName, zipCode, phoneNumber, indext
            )

            // isEdit selects update, published on editAddress, or create, published on mydAddress.
            if (isEdit) {
                viewModelScope.launch {
                    updateAddress(newAddress)
                }
            } else {
                viewModelScope.launch {
                    createAddress(newAddress)
                }
            }
        }
    }

    fun applyCity(city: AddressCity) {
        // Stores the code for saving and the name for display.
        appAddress.city = city.code
        appAddress.cityFullName = city.name
    }

    fun selectCountry(country: AddressCountry) {
        _onCities.value = country.cities ?: arrayListOf()
        selectedCountry = country
        // Matches the supported country's code to Country.iso to find its dialling code; with no
        // match the selected code becomes null.
        val code = countriesList?.firstOrNull { it.iso == country.code }
        _selectedCountryCode.value = code
        appAddress.country = country.code
        appAddress.countryFullName = country.name
        // Clears the city because it belonged to the previous country.
        appAddress.city = ""
        appAddress.cityFullName = ""
    }

    fun setSelectedCountryCode(code: Country) {
        _selectedCountryCode.value = code
    }

    fun populateAppAddress(myAddress: Address?) {
        // Seeds appAddress from an existing address when editing; a null address clears all four
        // fields.
        appAddress.country = myAddress?.countryCode
        appAddress.countryFullName = myAddress?.countryName

        appAddress.city = myAddress?.cityCode
        appAddress.cityFullName = myAddress?.cityName
    }
}
