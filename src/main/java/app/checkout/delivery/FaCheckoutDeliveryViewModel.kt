/*
 * Two coroutines start in init. One loads the profile and the delivery methods, then selects the
 * cached method or the first one. The other follows the saved address and refreshes the rates
 * while a StoreDelivery is selected. selectMethod marks the method, writes it to the checkout
 * cache and may fetch rates. refreshShippingRates keeps only one fetch in shippingRateJob, and
 * forceSave waits for that fetch before validating, so the validator sees the rate saved last.
 */
package app.checkout.delivery

import androidx.lifecycle.viewModelScope
import app.checkout.DeliveryUseCase
import checkout.CheckoutStep
import checkout.validation.DeliveryStepValidator
import com.elnevik.storefrontapp.data.checkout.CheckoutDataSource
import com.elnevik.storefrontapp.data.checkout.models.DeliveryMethodInterface
import com.elnevik.storefrontapp.data.checkout.models.StoreDelivery
import com.makane.sotcafe.R
import domain.checkout.GetDeliveryMethodsUseCase
import domain.checkout.ShippingRateUseCase
import domain.checkout.steps.SetNextButtonDisabledUseCase
import domain.checkout.steps.SetNextStepUseCase
import domain.checkout.usecases.SaveShippingRateUseCase
import domain.common.UseCaseResult
import domain.common.GetExceptionMessageUseCase
import domain.usecase.GetSavedAppAddressUseCase
import domain.usecase.GetUserProfileUseCase
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ui.base.AppContextWrapper
import ui.base.BaseViewModel

/** The fashion checkout's delivery step: the methods offered, the one chosen, and whether the shopper is a guest. */
data class DeliverySectionUiState(
    val isLoading: Boolean = true,
    val isGuest: Boolean = true,
    val methods: List<DeliveryMethodInterface> = emptyList(),
    val selectedMethod: DeliveryMethodInterface? = null,
    val errorMessage: String? = null
)

/**
 * The delivery step of the fashion checkout: loads the store's delivery methods, keeps the chosen one
 * in the checkout's cache, fetches the shipping rates for a home delivery's address (keeping the rate
 * chosen before while it is offered), and on Next moves to the payment step when the step is complete.
 */
class FaCheckoutDeliveryViewModel(
    appContextWrapper: AppContextWrapper,
    private val getUserProfileUseCase: GetUserProfileUseCase,
    private val getDeliveryMethodsUseCase: GetDeliveryMethodsUseCase,
    private val getSavedAppAddressUseCase: GetSavedAppAddressUseCase,
    private val deliveryUseCase: DeliveryUseCase,
    private val shippingRateUseCase: ShippingRateUseCase,
    private val saveShippingRateUseCase: SaveShippingRateUseCase,
    private val deliveryStepValidator: DeliveryStepValidator,
    private val setNextStepUseCase: SetNextStepUseCase,
    private val getExceptionMessageUseCase: GetExceptionMessageUseCase,
    private val disabledNextBtnUseCase: SetNextButtonDisabledUseCase,
    private val checkoutDataSource: CheckoutDataSource
) : BaseViewModel(appContextWrapper) {

    /**
     * Starts as loading and guest until the profile and methods arrive.
     */
    private val _uiState = MutableStateFlow(DeliverySectionUiState())
    val uiState: StateFlow<DeliverySectionUiState> = _uiState.asStateFlow()

    /**
     * Holds the latest rate fetch: a new fetch cancels it, and forceSave waits on it.
     */
    private var shippingRateJob: Job? = null

    init {
        viewModelScope.launch {
            disabledNextBtnUseCase(false)
            val profile = getUserProfileUseCase.execute()
            when (val result = getDeliveryMethodsUseCase()) {
                is UseCaseResult.Success -> {
                    val methods = result.data.list.toList()
                    // replayCache gives the method cached earlier without suspending; it is null
                    // when nothing is cached.
                    val saved = deliveryUseCase().replayCache.firstOrNull()
                    _uiState.update {
                        // A missing profile counts as a guest.
                        it.copy(isLoading = false, isGuest = profile == null || profile.isGuest, methods = methods)
                    }
                    (methods.firstOrNull { it.apiRef == saved?.apiRef } ?: methods.firstOrNull())?.let { selectMethod(it) }
                }
                is UseCaseResult.Failure -> _uiState.update {
                    // Loading ends with no methods, so the screen shows only the message.
                    it.copy(isLoading = false, errorMessage = getExceptionMessageUseCase(result.throwable))
                }
            }
        }
        // a home delivery is priced by the address it goes to: the rates follow the address
        viewModelScope.launch {
            // Reads selectedMethod when each address arrives, so an address change prices the
            // order again only while a StoreDelivery is chosen.
            getSavedAppAddressUseCase().collectLatest { address ->
                if (address != null && _uiState.value.selectedMethod is StoreDelivery) refreshShippingRates()
            }
        }
    }

    fun selectMethod(method: DeliveryMethodInterface) {
        // Compares by identity, so only the passed instance from methods is marked; an equal copy
        // from elsewhere would leave every method unmarked.
        _uiState.value.methods.forEach { it.isSelected = it === method }
        // Choosing a method clears any earlier message.
        _uiState.update { it.copy(selectedMethod = method, errorMessage = null) }
        viewModelScope.launch {
            checkoutDataSource.setDeliveryMethod(method)
            // The method is cached before the rates are fetched, and the fetch runs only when an
            // address is already cached.
            if (method is StoreDelivery && getSavedAppAddressUseCase().replayCache.firstOrNull() != null) refreshShippingRates()
        }
    }

    private fun refreshShippingRates() {
        // Cancelling the older fetch keeps its late result from being saved over a newer one.
        shippingRateJob?.cancel()
        shippingRateJob = viewModelScope.launch {
            when (val result = shippingRateUseCase()) {
                is UseCaseResult.Success -> saveShippingRateUseCase(result.data)
                is UseCaseResult.Failure -> _uiState.update {
                    it.copy(errorMessage = getExceptionMessageUseCase(result.throwable))
                }
            }
        }
    }

    /** Next: the payment step when the chosen method has all it needs, else the step's message. */
    fun forceSave() {
        viewModelScope.launch {
            // Waits for any running fetch; a null, finished or cancelled job lets this continue at
            // once.
            shippingRateJob?.join()
            if (deliveryStepValidator.validate()) {
                _uiState.update { it.copy(errorMessage = null) }
                setNextStepUseCase(CheckoutStep.PAYMENT)
            } else {
                _uiState.update {
                    // With no method chosen the message asks for a delivery method; otherwise it
                    // reports a required field.
                    it.copy(errorMessage = getContext().getString(
                        if (it.selectedMethod == null) R.string.delivery_method_required else R.string.required_field_msg))
                }
            }
        }
    }
}
