/*
 * Backs the book-a-time checkout form by holding the guest's name, email, phone with its country,
 * visit date and per-field errors in one state flow that the UI reads. Each setter skips unchanged
 * input and hands the value to validateAndUpdate. That method waits 500 ms per field, re-validates
 * the field into a new state copy, then re-checks the whole form. If the form is valid it caches
 * the details, otherwise it caches all nulls. The visit date is checked against whatever schedules
 * the state holds at that moment, which loadInitialData fills in at creation.
 */
package app.checkout.booktime

import androidx.lifecycle.viewModelScope
import ui.base.AppContextWrapper
import ui.base.BaseViewModel
import checkout.GetSavedOrderDateAndTimeUseCase
import checkout.CachingBookTimeUseCase
import checkout.DeliveryUseCase
import checkout.GetSavedAppAddressUseCase
import com.elnevik.storefrontapp.data.auth.models.Country
import com.elnevik.storefrontapp.data.checkout.models.StoreVisit
import common.FormatDateUseCase
import common.GetUserProfileUseCase
import common.MobileNumberCountriesUseCase
import common.StoreInfoUseCase
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import model.BookTimeState
import model.GuestAddressField
import validation.ValidateEmailWithMessageUseCase
import validation.ValidateMobileWithMessageUseCase
import validation.ValidateRequiredFieldWithMessageUseCase
import checkout.validation.PickupTimeValidator
import java.util.Date
import java.util.EnumMap

class BookTimeViewModel(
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
    private val cachingBookTimeUseCase: CachingBookTimeUseCase,
    internal val getSavedOrderDateAndTimeUseCase: GetSavedOrderDateAndTimeUseCase
) : BaseViewModel(appContextWrapper) {

    /**
     * Internal so code in the same module can update it; the UI observes the read-only uiState
     * view.
     */
    internal val _uiState = MutableStateFlow(BookTimeState())
    val uiState: StateFlow<BookTimeState> = _uiState.asStateFlow()

    // one pending check per field: a field typed next doesn't cancel the one typed before
    private val validationJobs = EnumMap<GuestAddressField, Job>(GuestAddressField::class.java)

    init {
        // The two loads run as separate coroutines, so neither waits for the other to finish.
        viewModelScope.launch {
            loadInitialData()
        }
        viewModelScope.launch {
            initData()
        }
    }

    /** The visiting hours of the store visit chosen in the delivery step (else the store's). */
    private suspend fun loadInitialData() {
        // replayCache holds the last emitted delivery method. If there is none, or it is not a
        // StoreVisit, the store's own schedules are used. A visit with a null schedule also falls
        // back, and null entries in a visit's schedule are dropped.
        val visit = getSavedDeliveryMethodUseCase().replayCache.firstOrNull() as? StoreVisit
        val store = storeInfoUseCase.execute()
        _uiState.update {
            it.copy(schedules = visit?.schedule?.filterNotNull() ?: store?.schedules)
        }
    }

    /** The visit time chosen with the date and time pickers. */
    fun setSelectedTime(date: Date?) = setDate(date)

    /** Next on the delivery step: shows the errors of an invalid form. */
    fun forceSave() {
        // Launched in viewModelScope, so the save is cancelled if the view model is cleared.
        viewModelScope.launch { save() }
    }

    fun setDate(date: Date?) {
        // Skipping equal input keeps a repeated value from restarting its field's debounce.
        if (date == _uiState.value.date) return
        validateAndUpdate(GuestAddressField.DATE, date)
    }

    fun setEmail(email: String?) {
        if (email == _uiState.value.email) return
        validateAndUpdate(GuestAddressField.EMAIL, email?.trim())
    }

    fun setFirstName(firstName: String?) {
        if (firstName == _uiState.value.firstName) return
        validateAndUpdate(GuestAddressField.FIRST_NAME, firstName?.trim())
    }

    fun setLastName(lastName: String?) {
        if (lastName == _uiState.value.lastName) return
        validateAndUpdate(GuestAddressField.LAST_NAME, lastName?.trim())
    }

    fun setCountry(country: Country?) {
        // There is no equality check, so even the same country re-validates the phone. The error
        // is written at once, so the UI sees the new dial code's result without waiting for the
        // debounce.
        _uiState.update { state ->
            // the number typed is checked again against the new dial code (and the details cached again below)
            state.phone?.let { state.fieldErrors[GuestAddressField.PHONE] = validateMobileWithMessageUseCase.validate(country?.countryCode, it, state.isPhoneRequired) }
            state.copy(country = country)
        }
        // The debounced path then runs for the phone, re-checking the form and refreshing the
        // cache. With no phone, nothing is cached here.
        _uiState.value.phone?.let { validateAndUpdate(GuestAddressField.PHONE, it) }
    }

    fun setPhone(phone: String?) {
        if (phone == _uiState.value.phone) return
        validateAndUpdate(GuestAddressField.PHONE, phone?.trim())
    }

    fun validateAndUpdate(field: GuestAddressField, input: Any?) {
        // Cancelling only this field's job is the debounce. Typing "a" and then "ab" 300 ms later
        // cancels the first job, so only "ab" is validated, at 800 ms. An email and a phone typed
        // within the same 500 ms are both validated.
        validationJobs[field]?.cancel()
        validationJobs[field] = viewModelScope.launch {
            // Debounce input before validating
            delay(500)
            _uiState.update { state ->
                validateFieldAndUpdateState(state, field, input)
            }
            // This reads the state just updated and checks all five fields again, so an error left
            // on any other field blocks caching.
            val errors = validateForm()
            // Cache the entered details only when no field has an error
            if (errors.values.filterNotNull().isEmpty()) {
                _uiState.value.run {
                    cachingBookTimeUseCase.cache(
                        firstName,
                        lastName,
                        email,
                        country,
                        phone,
                        date
                    )
                }
            } else {
                // Caching nulls means an invalid form leaves behind no details cached from an
                // earlier valid one.
                cachingBookTimeUseCase.cache(null, null, null, null, null, null)
            }
        }
    }

    /**
     * Called inside the update lambda, which may run it again if the state changed meanwhile. It
     * writes the field's error into the passed state's fieldErrors map and returns a copy holding
     * the new value.
     */
    suspend fun validateFieldAndUpdateState(
        it: BookTimeState,
        field: GuestAddressField,
        input: Any?
    ): BookTimeState {
        when (field) {
            GuestAddressField.EMAIL -> {
                it.fieldErrors[field] = validateEmailWithMessageUseCase.validate(
                    input?.toString(),
                    it.isEmailRequired
                )
                return it.copy(email = input?.toString())
            }

            GuestAddressField.PHONE -> {
                it.fieldErrors[field] = validateMobileWithMessageUseCase.validate(
                    it.country?.countryCode,
                    input?.toString(),
                    it.isPhoneRequired
                )
                return it.copy(phone = input?.toString())
            }

            GuestAddressField.FIRST_NAME -> {
                it.fieldErrors[field] = validateRequiredField(input?.toString(), true)
                return it.copy(firstName = input?.toString())
            }

            GuestAddressField.LAST_NAME -> {
                it.fieldErrors[field] = validateRequiredField(input?.toString(), true)
                return it.copy(lastName = input?.toString())
            }

            GuestAddressField.DATE -> {
                // The date is first checked as required through its string form; only a present
                // date is checked against the schedules.
                val error = validateRequiredField(input?.toString(), true)
                if (error != null) {
                    it.fieldErrors[field] = error
                } else {
                    it.fieldErrors[field] = validateWorkingHoursWithMessageUseCase.validateTime(
                        input as? Date,
                        it.schedules
                    )
                }
                // A null or non-Date input clears the date, and formatDateUseCase is called only
                // for a real Date.
                if (input !is Date) {
                    return it.copy(date = null)
                }
                val format = formatDateUseCase.format(input)
                return it.copy(date = input, formattedDate = format)
            }

            else -> {
                // Any field without a case here keeps the state as it is.
                return it
            }
        }
    }

    /**
     * Every caller in this class passes required = true.
     */
    suspend fun validateRequiredField(text: Any?, required: Boolean): String? {
        return validateRequiredFieldWithMessageUseCase.validate(text, required)
    }

    /**
     * Returns one entry per field, with null meaning valid. The map always has all five keys, so
     * callers must filter out nulls rather than test the map for emptiness.
     */
    suspend fun validateForm(): EnumMap<GuestAddressField, String?> {
        val uiState = _uiState.value
        val errors = EnumMap<GuestAddressField, String?>(GuestAddressField::class.java)
        errors[GuestAddressField.EMAIL] =
            validateEmailWithMessageUseCase.validate(uiState.email, uiState.isEmailRequired)
        errors[GuestAddressField.PHONE] = validateMobileWithMessageUseCase.validate(
            _uiState.value.country?.countryCode,
            uiState.phone,
            uiState.isPhoneRequired
        )
        errors[GuestAddressField.FIRST_NAME] = validateRequiredField(uiState.firstName, true)
        errors[GuestAddressField.LAST_NAME] = validateRequiredField(uiState.lastName, true)
        // Same two-step date check as in validateFieldAndUpdateState, applied here to the stored
        // date.
        val res = validateRequiredField(uiState.date, true)
        if (res != null) {
            errors[GuestAddressField.DATE] = res
        } else {
            errors[GuestAddressField.DATE] = validateWorkingHoursWithMessageUseCase.validateTime(uiState.date, uiState.schedules)
        }
        return errors
    }
}

/**
 * Both names refer to the same class.
 */
typealias FaCheckoutBookTimeViewModel = BookTimeViewModel
