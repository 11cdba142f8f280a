/*
 * Holds the checkout delivery-address screen state in one state flow and fills it when the view
 * model is created. Start-up runs two coroutines. One loads the countries. The other waits for it,
 * then prefers an address already kept in the app, and otherwise fetches the first address-book
 * entry and caches it. Picking an address later rechecks it against the store's mandatory fields
 * and caches it too, and validateForm turns a missing or incomplete address into a required-field
 * message.
 */
package app.checkout.delivery

import androidx.lifecycle.viewModelScope
import com.makane.sotcafe.R
import com.elnevik.storefrontapp.data.address.models.Address
import domain.checkout.CachingAppAddressUseCase
import domain.checkout.GetSavedAppAddressUseCase
import domain.common.UseCaseResult
import domain.usecase.AddressCountriesUseCase
import domain.usecase.GetExceptionMessageUseCase
import domain.usecase.StoreInfoUseCase
import domain.usecase.UserAddressBookUseCase
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ui.base.AppContextWrapper
import ui.base.BaseViewModel
import ui.state.CheckoutUserAddressUiState

class FaCheckoutUserAddressViewModel(
    private val appContextWrapper: AppContextWrapper,
    private val addressCountriesUseCase: AddressCountriesUseCase,
    private val userAddressBookUseCase: UserAddressBookUseCase,
    private val cachingAppAddressUseCase: CachingAppAddressUseCase,
    private val getSavedAppAddressUseCase: GetSavedAppAddressUseCase,
    private val getExceptionMessage: GetExceptionMessageUseCase,
    private val getStoreInfoUseCase: StoreInfoUseCase,
) : BaseViewModel(appContextWrapper) {

    /**
     * Every change goes through update, which replaces the state atomically, so the concurrent
     * start-up coroutines don't overwrite each other's fields.
     */
    private val _uiState = MutableStateFlow(CheckoutUserAddressUiState())
    val uiState: StateFlow<CheckoutUserAddressUiState> = _uiState.asStateFlow()

    /**
     * Kept so the second start-up coroutine can join it before querying the address book.
     */
    private var countriesJob: Job? = null

    init {
        // On failure the countries keep their default value and only the error message is set; the
        // address lookup still proceeds once this job ends.
        countriesJob = viewModelScope.launch {
            when (val countriesResult = addressCountriesUseCase.execute()) {
                is UseCaseResult.Success -> _uiState.update { it.copy(countries = countriesResult.data) }

                is UseCaseResult.Failure -> {
                    val errorMessage = getExceptionMessage.execute(countriesResult.exception)
                    _uiState.update { it.copy(errorMessage = errorMessage) }
                }

                else -> Unit
            }
        }

        viewModelScope.launch {
            // The address book lookup needs the loaded countries
            countriesJob?.join()
            // replayCache reads what the shared flow has already replayed without suspending, so
            // an empty cache yields null and falls through to the address book.
            val appSavedAddress = getSavedAppAddressUseCase.execute().replayCache.firstOrNull()
            // a pickup's, visit's or in-store contact kept instead is no delivery address: the book's is loaded
            if (appSavedAddress?.line1 != null) {
                // The saved name holds first and last name separated by a space
                val nameParts = appSavedAddress.name?.split(" ")
                // Example: a saved name "Mary Ann Lee" splits into three parts, giving first name
                // "Mary" and last name "Lee", and the middle part is dropped. The last constructor
                // argument is passed as null.
                val address = Address(
                    appSavedAddress.city,
                    appSavedAddress.country,
                    appSavedAddress.email,
                    appSavedAddress.line1,
                    appSavedAddress.line2,
                    nameParts?.firstOrNull(),
                    nameParts?.lastOrNull(),
                    appSavedAddress.postcode,
                    appSavedAddress.telephone,
                    null,
                )
                // The full country and city names are set after construction, and a missing one
                // becomes an empty string rather than null.
                address.countryName = appSavedAddress.countryFullName.orEmpty()
                address.cityName = appSavedAddress.cityFullName.orEmpty()

                // The kept address is shown as remembered, and its mandatory-field check is not
                // run here, unlike on the address-book and selection paths.
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        address = address,
                        rememberAddress = true,
                        isAddressUpdateRequired = false,
                    )
                }
            } else {
                loadAndApplyUserAddress()
            }
        }
    }

    private suspend fun loadAndApplyUserAddress() {
        _uiState.update { it.copy(isLoading = true) }
        // Passes the countries from the state, which the first start-up coroutine has filled by
        // now or left at its default on failure.
        when (val addressResult = userAddressBookUseCase.execute(1, 1, _uiState.value.countries)) {
            is UseCaseResult.Failure -> {
                val errorMessage = getExceptionMessage.execute(addressResult.exception)
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        rememberAddress = false,
                        errorMessage = errorMessage,
                    )
                }
            }

            is UseCaseResult.Success -> {
                // Only the first returned entry is used; an empty result gives null, which clears
                // the address and marks it as not remembered.
                val address = addressResult.data.firstOrNull()
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        address = address,
                        rememberAddress = address != null,
                        isAddressUpdateRequired = isAddressUpdateRequired(address)
                    )
                }
                // With no address there is nothing to cache, and the state already reflects the
                // empty result.
                address ?: return

                run {
                    // Caches the book's address with the same fields and order used when an
                    // address is selected.
                    cachingAppAddressUseCase.execute(
                        address.cityCode,
                        address.cityName,
                        address.countryCode,
                        address.countryName,
                        address.firstName,
                        address.lastName,
                        address.email,
                        address.line1,
                        address.line2,
                        address.postcode,
                        address.telephone,
                    )
                }
            }

            else -> Unit
        }
    }

    suspend fun isAddressUpdateRequired(address: Address?): Boolean {
        val storeInfo = getStoreInfoUseCase.execute()
        // A missing store info, experience or flag makes the field mandatory by default.
        val isEmailRequired = storeInfo?.shopperExperience?.mandatoryFields?.email ?: true
        val isZipRequired = storeInfo?.shopperExperience?.mandatoryFields?.postcode ?: true

        return (isEmailRequired && address?.email.isNullOrBlank()) ||
                (isZipRequired && address?.postcode.isNullOrBlank())
    }

    fun onSelectAddress(address: Address?) {
        // A null selection is ignored and leaves the state untouched; a selection never changes
        // rememberAddress.
        address ?: return

        viewModelScope.launch {
            // Fetches the store info on every selection, so the check follows the current
            // mandatory-field settings.
            val isAddressUpdateRequired = isAddressUpdateRequired(address)
            _uiState.update {
                it.copy(
                    isLoading = false,
                    address = address,
                    isAddressUpdateRequired = isAddressUpdateRequired
                )
            }

            run {
                cachingAppAddressUseCase.execute(
                    address.cityCode,
                    address.cityName,
                    address.countryCode,
                    address.countryName,
                    address.firstName,
                    address.lastName,
                    address.email,
                    address.line1,
                    address.line2,
                    address.postcode,
                    address.telephone,
                )
            }
        }
    }

    fun validateForm() {
        // An error appears only when no address is set or the flag is exactly true; otherwise
        // nothing changes.
        if (_uiState.value.address == null || _uiState.value.isAddressUpdateRequired == true) showRequiredFieldError()
    }

    fun showRequiredFieldError() {
        // An existing message, such as a load failure, is kept and not replaced by the
        // required-field text.
        if (_uiState.value.errorMessage == null) {
            _uiState.update {
                it.copy(
                    errorMessage = appContextWrapper.getContext().getString(R.string.required_field_msg)
                )
            }
        }
    }
}
