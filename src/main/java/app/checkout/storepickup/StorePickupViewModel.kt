package app.checkout.storepickup

import androidx.lifecycle.viewModelScope
import checkout.GetSavedOrderDateAndTimeUseCase
import checkout.CachingStorePickupUseCase
import checkout.DeliveryUseCase
import checkout.GetSavedAppAddressUseCase
import checkout.validation.PickupTimeValidator
import com.elnevik.storefrontapp.data.auth.models.Country
import com.elnevik.storefrontapp.data.checkout.models.StorePickup
import common.FormatDateUseCase
import common.GetUserProfileUseCase
import common.MobileNumberCountriesUseCase
import common.StoreInfoUseCase
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import pickupform.FaCheckoutStorePickupUiState
import pickupform.GuestAddressField
import ui.base.AppContextWrapper
import ui.base.BaseViewModel
import validation.ValidateEmailWithMessageUseCase
import validation.ValidateMobileWithMessageUseCase
import validation.ValidateRequiredFieldWithMessageUseCase
import java.util.Date
import java.util.EnumMap

class StorePickupViewModel(
    appContextWrapper: AppContextWrapper,
    internal val storeInfoUseCase: StoreInfoUseCase,
    internal val getUserProfileUseCase: GetUserProfileUseCase,
    internal val getSavedAppAddressUseCase: GetSavedAppAddressUseCase,
    private val getSavedDeliveryMethodUseCase: DeliveryUseCase,
    internal val mobileNumberCountriesUseCase: MobileNumberCountriesUseCase,
    private val validateEmailWithMessageUseCase: ValidateEmailWithMessageUseCase,
    private val validateRequiredFieldWithMessageUseCase: ValidateRequiredFieldWithMessageUseCase,
    private val validateWorkingHoursWithMessageUseCase: PickupTimeValidator,
    private val validateMobileWithMessageUseCase: ValidateMobileWithMessageUseCase,
    internal val formatDateUseCase: FormatDateUseCase,
    private val cachingStorePickupUseCase: CachingStorePickupUseCase,
    internal val getSavedOrderDateAndTimeUseCase: GetSavedOrderDateAndTimeUseCase
) : BaseViewModel(appContextWrapper) {

    // one pending check per field: a field typed next doesn't cancel the one typed before
    private val validationJobs = EnumMap<GuestAddressField, Job>(GuestAddressField::class.java)

    private val _uiState = MutableStateFlow(FaCheckoutStorePickupUiState())
    val uiState = _uiState.asStateFlow()
    /**
     * Internal so helpers that receive this view model, the prefill and the save, can write the
     * state directly.
     */
    internal val mutableUiState get() = _uiState

    init {
        viewModelScope.launch {
            // Working hours of the store, used to validate the pickup date.
            val storeInfo = storeInfoUseCase.execute()
            // A saved store-pickup delivery method wins: its schedule is used when it is the first
            // replayed value. Otherwise the store's schedules are used, or an empty list when
            // store info is null. replayCache is read without suspending, so only an already
            // emitted value counts.
            _uiState.update { it.copy(schedules = (getSavedDeliveryMethodUseCase().replayCache.firstOrNull() as? StorePickup)?.schedule ?: storeInfo?.schedules.orEmpty()) }
        }
        // This runs as a separate coroutine, so prefilling the form does not wait for the
        // store-info call above.
        viewModelScope.launch {
            // Prefill the form from the user's profile.
            InitStorePickupData(this@StorePickupViewModel).initData()
        }
    }

    /**
     * Handles date input changes and triggers delayed validation.
     */
    fun onDateChanged(date: Date?) {
        // The state holds the last applied value, not one still waiting out the delay. An input
        // equal to a pending one still restarts its timer.
        if (date == _uiState.value.date) return

        validateAndUpdate(input = date, field = GuestAddressField.DATE)
    }

    /** The pickup time chosen with the date and time pickers. */
    fun setSelectedTime(date: Date?) = onDateChanged(date)

    /** Checks the whole form when the shopper moves on (Next), showing each field's error. */
    fun forceSave() {
        viewModelScope.launch { SaveStorePickup(this@StorePickupViewModel).save() }
    }

    /**
     * Handles email input changes and triggers delayed validation.
     */
    fun onEmailChanged(email: String?) {
        if (email == _uiState.value.email) return

        validateAndUpdate(input = email?.trim(), field = GuestAddressField.EMAIL)
    }

    /**
     * Handles first name input changes and triggers delayed validation.
     */
    fun onFirstNameChanged(firstName: String?) {
        if (firstName == _uiState.value.firstName) return

        validateAndUpdate(input = firstName?.trim(), field = GuestAddressField.FIRST_NAME)
    }

    /**
     * Handles last name input changes and triggers delayed validation.
     */
    fun onLastNameChanged(lastName: String?) {
        if (lastName == _uiState.value.lastName) return

        validateAndUpdate(input = lastName?.trim(), field = GuestAddressField.LAST_NAME)
    }

    /**
     * Handles country selection change: updates state at once and checks the phone typed against it.
     */
    fun onCountryChanged(country: Country?) {
        // The phone error is rechecked against the new country at once, so an error tied to the
        // old country does not stay for the delay.
        _uiState.update { state ->
            state.phone?.let { state.errors[GuestAddressField.PHONE] = validateMobileWithMessageUseCase.execute(country?.countryCode, it, state.isPhoneRequired) }
            state.copy(country = country)
        }
        // The stored phone is already trimmed, so it is passed as is. This also re-runs the full
        // debounced check, which can refresh the cache.
        _uiState.value.phone?.let { validateAndUpdate(input = it, field = GuestAddressField.PHONE) }
    }

    /**
     * Handles phone number input changes and triggers delayed validation.
     */
    fun onPhoneChanged(phone: String?) {
        if (phone == _uiState.value.phone) return

        validateAndUpdate(input = phone?.trim(), field = GuestAddressField.PHONE)
    }

    /**
     * Delays validation, updates field value and error, and caches valid input.
     */
    private fun validateAndUpdate(field: GuestAddressField, input: Any?) {
        // Cancel the field's previous validation job.
        validationJobs[field]?.cancel()

        // Cancelling during delay drops the earlier input, so only the last value typed within 500
        // ms is applied.
        validationJobs[field] = viewModelScope.launch {
            // Short delay (debounce) before validating.
            delay(500)

            _uiState.update { state -> applyFieldInput(state, field, input) }

            // This runs after the update, so the new field value is included. Only the edited
            // field's error goes into state; this map only decides the caching.
            val errors = validateForm()

            if (errors.values.filterNotNull().isEmpty()) {
                // All fields are valid; cache the input.
                _uiState.value.let { state ->
                    cachingStorePickupUseCase.execute(state.firstName, state.lastName, state.email, state.country, state.phone, state.date)
                }
            } else {
                // Any invalid field clears the cache, so it holds either a fully valid form or
                // nothing.
                cachingStorePickupUseCase.execute(null, null, null, null, null, null)
            }
        }
    }

    /**
     * Applies updated input and validation error to the specified field.
     */
    private suspend fun applyFieldInput(
        state: FaCheckoutStorePickupUiState,
        field: GuestAddressField,
        input: Any?
    ): FaCheckoutStorePickupUiState {
        return when (field) {
            GuestAddressField.DATE -> {
                // The working-hours check runs only when the required check passes, so a missing
                // date reports "required" and not a schedule error.
                state.errors[field] =
                    validateRequiredField(input?.toString(), true)
                        ?: validateWorkingHoursWithMessageUseCase.validateTime(input as? Date, state.schedules)

                if (input !is Date) return state.copy(date = null)

                val formattedDate = formatDateUseCase.execute(input)
                state.copy(date = input, formattedDate = formattedDate)
            }

            GuestAddressField.EMAIL -> {
                state.errors[field] =
                    validateEmailWithMessageUseCase.execute(input?.toString(), isMandatory = state.isEmailRequired)
                state.copy(email = input?.toString())
            }

            GuestAddressField.FIRST_NAME -> {
                state.errors[field] = validateRequiredField(input?.toString(), true)
                state.copy(firstName = input?.toString())
            }

            GuestAddressField.LAST_NAME -> {
                state.errors[field] = validateRequiredField(input?.toString(), true)
                state.copy(lastName = input?.toString())
            }

            GuestAddressField.PHONE -> {
                state.errors[field] =
                    validateMobileWithMessageUseCase.execute(state.country?.countryCode, input?.toString(), state.isPhoneRequired)
                state.copy(phone = input?.toString())
            }

            else -> state
        }
    }

    /**
     * Validates every field of the form and returns the error of each field (null when valid).
     */
    internal suspend fun validateForm(): EnumMap<GuestAddressField, String?> {
        val uiState = _uiState.value

        val errors = EnumMap<GuestAddressField, String?>(GuestAddressField::class.java)

        errors[GuestAddressField.EMAIL] =
            validateEmailWithMessageUseCase.execute(uiState.email, isMandatory = uiState.isEmailRequired)

        errors[GuestAddressField.PHONE] = validateMobileWithMessageUseCase.execute(_uiState.value.country?.countryCode , uiState.phone, uiState.isPhoneRequired)

        errors[GuestAddressField.FIRST_NAME] = validateRequiredField(uiState.firstName, true)

        errors[GuestAddressField.LAST_NAME] = validateRequiredField(uiState.lastName, true)

        val date = uiState.date
        // The Date itself is passed, so the required check here sees null or a Date, not its text.
        errors[GuestAddressField.DATE] = validateRequiredField(date, true)
            ?: validateWorkingHoursWithMessageUseCase.validateTime(uiState.date, uiState.schedules)

        return errors
    }

    private suspend fun validateRequiredField(value: Any?, isRequired: Boolean) =
        validateRequiredFieldWithMessageUseCase.execute(value, isMandatory = isRequired)

}

typealias FaCheckoutStorePickupViewModel = StorePickupViewModel
