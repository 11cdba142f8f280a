/*
 * Holds the in-store pickup contact form as a state flow and mirrors it into the checkout's pickup
 * cache. The cache gets the full contact when every field passes validation and all nulls
 * otherwise. Startup runs initData and the forced save runs save, each in the view model scope and
 * each followed by a recache. Each setter trims its value and goes through change, which drops the
 * errors the user has fixed and recaches.
 */
package com.elnevik.storefrontapp.fashion.checkout.delivery.instore

import androidx.lifecycle.viewModelScope
import com.elnevik.storefrontapp.data.auth.models.Country
import domain.checkout.usecases.CachingStorePickupUseCase
import domain.store.StoreInfoUseCase
import domain.usecase.GetSavedAppAddressUseCase
import domain.usecase.GetUserProfileUseCase
import domain.usecase.MobileNumberCountriesUseCase
import domain.validation.ValidateEmailWithMessageUseCase
import domain.validation.ValidateMobileWithMessageUseCase
import domain.validation.ValidateRequiredFieldWithMessageUseCase
import fashion.checkout.instore.initData
import fashion.checkout.instore.save
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ui.base.AppContextWrapper
import ui.base.BaseViewModel
import uistate.GuestAddressField

/** The in-store form: the shopper's contact, prefilled from the profile or the contact kept before. */
data class FaCheckoutInStoreState(
    val firstName: String? = null,
    val lastName: String? = null,
    val email: String? = null,
    val country: Country? = null,
    val phone: String? = null,
    val isEmailRequired: Boolean = false,
    val isPhoneRequired: Boolean = true,
    val validationErrors: Map<GuestAddressField, String> = emptyMap()
)

/**
 * The in-store delivery method's form: the shopper's contact, kept in the checkout's cache (as the
 * order's address) whenever the form is valid.
 */
class FaCheckoutInStoreViewModel(
    appContextWrapper: AppContextWrapper,
    internal val storeInfoUseCase: StoreInfoUseCase,
    internal val getUserProfileUseCase: GetUserProfileUseCase,
    internal val getSavedAppAddressUseCase: GetSavedAppAddressUseCase,
    internal val mobileNumberCountriesUseCase: MobileNumberCountriesUseCase,
    private val validateEmailWithMessageUseCase: ValidateEmailWithMessageUseCase,
    private val validateRequiredFieldWithMessageUseCase: ValidateRequiredFieldWithMessageUseCase,
    private val validateMobileWithMessageUseCase: ValidateMobileWithMessageUseCase,
    private val cachingContactUseCase: CachingStorePickupUseCase
) : BaseViewModel(appContextWrapper) {

    internal val _state = MutableStateFlow(FaCheckoutInStoreState())
    val state: StateFlow<FaCheckoutInStoreState> = _state.asStateFlow()

    init {
        viewModelScope.launch {
            // The cache is written only after initData returns, so it reflects the prefilled
            // values.
            initData()
            cacheWhenValid()
        }
    }

    fun setFirstName(value: String?) = change { it.copy(firstName = value?.trim()) }

    fun setLastName(value: String?) = change { it.copy(lastName = value?.trim()) }

    fun setEmail(value: String?) = change { it.copy(email = value?.trim()) }

    fun setPhone(value: String?) = change { it.copy(phone = value?.trim()) }

    /** Next on the delivery step: shows the errors of an invalid form. */
    fun forceSave() {
        viewModelScope.launch {
            save()
            // Recaching after save keeps the cache in line with whatever state save left.
            cacheWhenValid()
        }
    }

    /**
     * Applies an edit and reacts only when the state really changed. An equal state returns at
     * once, for example when the fragment rewrites a field with the same text.
     */
    private fun change(update: (FaCheckoutInStoreState) -> FaCheckoutInStoreState) {
        val before = _state.value
        _state.update(update)
        if (_state.value == before) return
        // Only errors already on show are kept, and only while their field still fails. A fixed
        // field's error disappears, but no new error appears while typing. Example: with errors
        // {EMAIL, PHONE} showing, entering a valid phone leaves {EMAIL}.
        _state.update { it.copy(validationErrors = it.validationErrors.filterKeys { field -> validateForm()[field] != null }) }
        // The cache write runs in a new coroutine, so change returns without waiting for it.
        viewModelScope.launch { cacheWhenValid() }
    }

    private suspend fun cacheWhenValid() {
        val state = _state.value
        // An invalid form writes nulls, which clears any contact cached from an earlier valid
        // state. The last argument is null in both branches.
        if (validateForm().isEmpty()) {
            cachingContactUseCase.execute(state.firstName, state.lastName, state.email, state.country, state.phone, null)
        } else {
            cachingContactUseCase.execute(null, null, null, null, null, null)
        }
    }

    /** The errors of the form's fields, only those with one. */
    internal fun validateForm(): Map<GuestAddressField, String> {
        val state = _state.value
        // Each validator returns an error message or null, and the nulls are dropped, so an empty
        // map means the form is valid. First and last name are always required. E-mail is required
        // only if isEmailRequired is set (false by default). Phone is required only if
        // isPhoneRequired is set (true by default) and is checked against the country's code.
        return mapOf(
            GuestAddressField.FIRST_NAME to validateRequiredFieldWithMessageUseCase.execute(state.firstName, true),
            GuestAddressField.LAST_NAME to validateRequiredFieldWithMessageUseCase.execute(state.lastName, true),
            GuestAddressField.EMAIL to validateEmailWithMessageUseCase.execute(state.email, state.isEmailRequired),
            GuestAddressField.PHONE to validateMobileWithMessageUseCase.execute(state.country?.countryCode, state.phone, state.isPhoneRequired)
        ).mapNotNull { (field, error) -> error?.let { field to it } }.toMap()
    }
}
