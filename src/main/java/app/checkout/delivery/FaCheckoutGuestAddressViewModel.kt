/*
 * Holds a guest checkout address form as one state flow. It checks each typed field after a 500 ms
 * pause per field and caches the address once the whole form passes. Each text setter drops
 * unchanged input, trims it and passes it to validateAndUpdate. Its delayed job writes that field
 * and its message into the state, runs a form-wide check and calls saveAppAddress when no message
 * remains. Picking a country or city skips the pause, and a city pick runs the same check and
 * save. On creation, two coroutines load the selectable countries and the initial form data, each
 * inside the loading indicator.
 */
package app.checkout.delivery

import androidx.lifecycle.viewModelScope
import app.checkout.delivery.state.GuestAddressField
import app.checkout.delivery.state.GuestAddressState
import com.elnevik.storefrontapp.data.auth.models.Country
import com.elnevik.storefrontapp.data.checkout.models.AddressCity
import com.elnevik.storefrontapp.data.checkout.models.AddressCountry
import com.elnevik.storefrontapp.data.product.models.OptionInterface
import domain.address.CachingAppAddressUseCase
import domain.address.GetSavedAppAddressUseCase
import domain.common.UseCaseResult
import domain.usecase.AddressCountriesUseCase
import domain.usecase.GetExceptionMessageUseCase
import domain.usecase.GetUserProfileUseCase
import domain.usecase.MobileNumberCountriesUseCase
import domain.usecase.StoreInfoUseCase
import domain.validation.ValidateEmailWithMessageUseCase
import domain.validation.ValidateMobileWithMessageUseCase
import domain.validation.ValidateRequiredFieldWithMessageUseCase
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ui.base.AppContextWrapper
import ui.base.BaseViewModel
import java.util.EnumMap

/**
 * The code treats a null message from a validation use case as a pass, so a form whose collected
 * messages are all null counts as complete.
 */
class FaCheckoutGuestAddressViewModel(
    appContextWrapper: AppContextWrapper,
    private val addressCountriesUseCase: AddressCountriesUseCase,
    internal val getUserProfileUseCase: GetUserProfileUseCase,
    internal val getSavedAppAddressUseCase: GetSavedAppAddressUseCase,
    internal val storeInfoUseCase: StoreInfoUseCase,
    internal val mobileNumberCountriesUseCase: MobileNumberCountriesUseCase,
    private val validateEmailWithMessageUseCase: ValidateEmailWithMessageUseCase,
    private val validateRequiredFieldWithMessageUseCase: ValidateRequiredFieldWithMessageUseCase,
    private val validateMobileWithMessageUseCase: ValidateMobileWithMessageUseCase,
    private val cachingAppAddressUseCase: CachingAppAddressUseCase,
    private val getExceptionMessage: GetExceptionMessageUseCase
) : BaseViewModel(appContextWrapper) {

    private val _uiState = MutableStateFlow(GuestAddressState())
    val uiState: StateFlow<GuestAddressState> = _uiState.asStateFlow()
    /**
     * Lets same-module code that receives this view model write the state directly rather than
     * only observe it.
     */
    internal val mutableUiState get() = _uiState

    /**
     * Holds the coroutine that loads the address countries in init.
     */
    internal var countriesJob: Job? = null

    // one pending check per field: a field typed next doesn't cancel the one typed before
    private val validationJobs = EnumMap<GuestAddressField, Job>(GuestAddressField::class.java)

    fun setFirstName(firstName: String?) {
        // The input is compared against the stored value, which is trimmed once a check has run.
        // An equal value never starts a new delayed check.
        if (firstName == _uiState.value.firstName) {
            return
        }
        validateAndUpdate(GuestAddressField.FIRST_NAME, firstName?.trim())
    }

    fun setLastName(lastName: String?) {
        if (lastName == _uiState.value.lastName) {
            return
        }
        validateAndUpdate(GuestAddressField.LAST_NAME, lastName?.trim())
    }

    fun setEmail(email: String?) {
        if (email == _uiState.value.email) {
            return
        }
        validateAndUpdate(GuestAddressField.EMAIL, email?.trim())
    }

    fun setPhone(phone: String?) {
        if (phone == _uiState.value.phone) {
            return
        }
        validateAndUpdate(GuestAddressField.PHONE, phone?.trim())
    }

    /**
     * This is the phone country. Its code is passed to the mobile validator and prefixed to the
     * phone when saving, but setting it here does not re-check a phone already entered.
     */
    fun setCountry(country: Country?) {
        if (country == _uiState.value.country) {
            return
        }
        _uiState.update { currentState ->
            currentState.copy(
                country = country
            )
        }
    }

    fun setAddressOption(selectedOption: OptionInterface?) {
        // A country pick clears the stored city and the country error, so a city from the earlier
        // country is not kept. A city pick clears only the city error. Any other option type
        // leaves the state as it was.
        _uiState.update { currentState ->
            when (selectedOption) {
                is AddressCountry -> {
                    // The error map is changed on the current state object before copying, so the
                    // cleared entry appears in the state that is emitted.
                    currentState.errors[GuestAddressField.ADDRESS_COUNTRY] = null
                    currentState.copy(addressCountry = selectedOption, city = null)
                }

                is AddressCity -> {
                    currentState.errors[GuestAddressField.ADDRESS_CITY] = null
                    currentState.copy(city = selectedOption)
                }

                else -> {
                    currentState
                }
            }
        }
        // Only a city pick starts the check and save, because a country pick has just emptied the
        // city.
        if (selectedOption is AddressCity) {
            viewModelScope.launch {
                // kept as the order's address once the whole form is valid (not without its phone or name)
                if (ValidateGuestAddressForm(this@FaCheckoutGuestAddressViewModel)().values.filterNotNull().isEmpty()) saveAppAddress()
            }
        }
    }

    init {
        countriesJob?.cancel()
        // On failure the throwable goes to handleError and the list falls back to empty, which
        // leaves addressCountry null. On success the preselected entry is the first one whose code
        // equals the state's countryCode, or null if none match. The same list also fills items.
        countriesJob = viewModelScope.launch {
            showLoading()
            val result = addressCountriesUseCase.execute()
            (result as? UseCaseResult.Failure)?.let { handleError(it.throwable, true) }
            val countries = (result as? UseCaseResult.Success)?.data.orEmpty()
            val initialCountry = countries.firstOrNull { it.code == _uiState.value.countryCode }
            _uiState.update {
                it.copy(
                    addressCountries = countries, items = countries, addressCountry = initialCountry
                )
            }
            hideAllProgress()
        }

        // Runs alongside the countries load instead of after it, so neither waits for the other.
        viewModelScope.launch {
            showLoading()
            InitGuestAddressData(this@FaCheckoutGuestAddressViewModel)()
            hideAllProgress()
        }
    }

    fun setAddressLine1(address: String?) {
        if (address == _uiState.value.addressLine1) {
            return
        }

        validateAndUpdate(GuestAddressField.ADDRESS_LINE_1, address?.trim())
    }

    fun setAddressLine2(address: String?) {
        if (address == _uiState.value.addressLine2) {
            return
        }

        validateAndUpdate(GuestAddressField.ADDRESS_LINE_2, address?.trim())
    }

    fun setZipCode(zipCode: String?) {
        if (zipCode == _uiState.value.zipCode) {
            return
        }

        validateAndUpdate(GuestAddressField.ZIP_CODE, zipCode?.trim())
    }

    /**
     * Use debounce 500ms (per field) in validations of [GuestAddressState] for input text
     */
    fun validateAndUpdate(field: GuestAddressField, value: String?) {
        // Typing "An" then "Ann" within 500 ms cancels the first job, so only "Ann" is checked and
        // written.
        validationJobs[field]?.cancel()
        validationJobs[field] = viewModelScope.launch {
            delay(500)
            // The field is written first so the form-wide check below sees the new value. While
            // any message remains, nothing is cached.
            _uiState.update { ValidateGuestAddressField(this@FaCheckoutGuestAddressViewModel)(it, field, value) }
            val errors = ValidateGuestAddressForm(this@FaCheckoutGuestAddressViewModel)()
            if (errors.values.filterNotNull().isEmpty()) {
                saveAppAddress()
            }
        }
    }

    /**
     * Wraps the required-field use case so callers get its message, or null when the value passes.
     */
    suspend fun validateRequiredField(value: String?, required: Boolean): String? {
        return validateRequiredFieldWithMessageUseCase.execute(
            value, required
        )
    }

    /**
     * Writes the field's message into the error map of currentState and returns a copy that holds
     * the new input. The zip and email required flags come from the live uiState. The phone is
     * always required and is checked against the selected phone country's code.
     */
    internal suspend fun validateFieldState(
        currentState: GuestAddressState, field: GuestAddressField, input: String?
    ): GuestAddressState {
        return when (field) {
            GuestAddressField.ZIP_CODE -> {
                currentState.errors[field] = validateRequiredFieldWithMessageUseCase.execute(
                    input, uiState.value.isZipRequired
                )
                currentState.copy(zipCode = input)
            }

            GuestAddressField.EMAIL -> {
                currentState.errors[field] = validateEmailWithMessageUseCase.execute(
                    input, uiState.value.isEmailRequired
                )
                currentState.copy(email = input)
            }

            GuestAddressField.PHONE -> {
                currentState.errors[field] = validateMobileWithMessageUseCase.execute(
                    uiState.value.country?.countryCode, input, true
                )
                currentState.copy(phone = input)
            }

            GuestAddressField.FIRST_NAME -> {
                currentState.errors[field] = // simple validation for both names currently
                    validateRequiredFieldWithMessageUseCase.execute(input, true)
                currentState.copy(firstName = input)
            }

            GuestAddressField.LAST_NAME -> {
                currentState.errors[field] = // simple validation for both names currently
                    validateRequiredFieldWithMessageUseCase.execute(input, true)
                currentState.copy(lastName = input)
            }

            GuestAddressField.ADDRESS_LINE_1 -> {
                currentState.errors[field] = validateRequiredFieldWithMessageUseCase.execute(
                    input, true
                )
                currentState.copy(addressLine1 = input)
            }
            GuestAddressField.ADDRESS_LINE_2 -> {
                currentState.copy(addressLine2 = input)
            }
            GuestAddressField.ADDRESS_COUNTRY -> {
                currentState.errors[field] = validateRequiredFieldWithMessageUseCase.execute(
                    input, true
                )
                currentState.copy(addressLine1 = input)
            }
            GuestAddressField.ADDRESS_CITY -> {
                currentState.errors[field] = validateRequiredFieldWithMessageUseCase.execute(
                    input, true
                )
                currentState.copy(addressLine1 = input)
            }
            else -> {
                // Any field not matched above comes back unchanged, both its value and its error.
                currentState
            }
        }
    }

    internal suspend fun validateForm(): EnumMap<GuestAddressField, String?> {
        val currentState = _uiState.value
        return EnumMap<GuestAddressField, String?>(GuestAddressField::class.java).apply {
            put(GuestAddressField.ZIP_CODE, validateRequiredField(currentState.zipCode, uiState.value.isZipRequired))
            put(GuestAddressField.EMAIL, validateEmailWithMessageUseCase.execute(currentState.email, uiState.value.isEmailRequired))
            put(
                GuestAddressField.PHONE,
                validateMobileWithMessageUseCase.execute(uiState.value.country?.countryCode, currentState.phone, true)
            )
            put(GuestAddressField.FIRST_NAME, validateRequiredField(currentState.firstName, true))
            put(GuestAddressField.LAST_NAME, validateRequiredField(currentState.lastName, true))

            put(GuestAddressField.ADDRESS_LINE_1, validateRequiredField(currentState.addressLine1, true))
            put(GuestAddressField.ADDRESS_COUNTRY, validateRequiredField(currentState.addressCountry?.code, true))
            put(GuestAddressField.ADDRESS_CITY, validateRequiredField(currentState.city?.code, true))
        }
    }

    /** Next: every field checked, the messages of the invalid ones shown. */
    fun forceSave() {
        // Launched in viewModelScope, so this work is cancelled together with the view model.
        viewModelScope.launch { SaveGuestAddress(this@FaCheckoutGuestAddressViewModel)() }
    }

    /**
     * Passes code and name pairs for the city and address country, then the contact fields and
     * address lines. The phone is stored with its country code in front. With countryCode "1" and
     * phone "5550100" the value is "15550100", and a null phone country adds nothing to the front.
     */
    private suspend fun saveAppAddress() {
        val currentState = _uiState.value
        cachingAppAddressUseCase.execute(currentState.city?.code, currentState.city?.name,
                    currentState.addressCountry?.code, currentState.addressCountry?.name,
                    currentState.firstName, currentState.lastName, currentState.email,
                    currentState.addressLine1, currentState.addressLine2,
                    currentState.zipCode, "${currentState.country?.countryCode.orEmpty()}${currentState.phone}")
    }
}
