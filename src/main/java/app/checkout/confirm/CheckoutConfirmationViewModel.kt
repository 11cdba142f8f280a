/*
 * Drives the checkout confirmation screen: it builds an order preview, keeps it in step with
 * coupon and cart changes, and places the order on request. Screen state lives in one StateFlow,
 * while validation signals, toast texts and the completion result go out as one-off SharedFlow
 * events. Each long-running step is held in a Job field, so a newer call cancels the older one.
 * createOrder first waits on any pending shipping-rate job, and submitOrder first waits on the
 * order-creation job. Failures from creating, checking or placing the order all pass through
 * handleFailure.
 */
package app.checkout.confirm

import androidx.lifecycle.viewModelScope
import com.makane.sotcafe.R
import com.elnevik.storefrontapp.data.basket.models.CartResponse
import com.elnevik.storefrontapp.data.remote.ValidationException
import domain.cart.GetSavedShippingRateUseCase
import domain.checkout.usecases.SaveShippingRateUseCase
import domain.cart.SaveCouponCodeUseCase
import domain.checkout.CreateOrderUseCase
import domain.checkout.GetMinimumPurchaseMessageUseCase
import domain.checkout.PlaceOrderUseCase
import domain.checkout.ShippingRateUseCase
import domain.common.UseCaseResult
import domain.common.CheckCartIssuesUseCase
import domain.store.GetCartChangesUseCase
import domain.store.GetExceptionMessageUseCase
import domain.store.StoreInfoUseCase
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ui.base.AppContextWrapper
import ui.base.BaseViewModel
import ui.checkout.UiCheckoutConfirmationState

class CheckoutConfirmationViewModel(
    appContextWrapper: AppContextWrapper,
    private val createOrderUseCase: CreateOrderUseCase,
    private val storeInfoUseCase: StoreInfoUseCase,
    private val placeOrderUseCase: PlaceOrderUseCase,
    private val saveCouponCodeUseCase: SaveCouponCodeUseCase,
    private val getMinimumPurchaseMessageUseCase: GetMinimumPurchaseMessageUseCase,
    internal val getShippingRateUseCase: ShippingRateUseCase,
    private val getSavedShippingRateUseCase: GetSavedShippingRateUseCase,
    internal val saveShippingRate: SaveShippingRateUseCase,
    private val checkCartIssuesUseCase: CheckCartIssuesUseCase,
    internal val getExceptionMessage: GetExceptionMessageUseCase,
    private val getCartChangesUseCase: GetCartChangesUseCase
) : BaseViewModel(appContextWrapper) {

    private val _uiState = MutableStateFlow(UiCheckoutConfirmationState())
    val uiState: StateFlow<UiCheckoutConfirmationState> = _uiState.asStateFlow()
    /**
     * Gives code in the same module write access to the screen state that the public uiState keeps
     * read-only.
     */
    internal val mutableUiState get() = _uiState

    /**
     * These flows have no replay, so an event emitted while nothing collects is lost; each emit
     * suspends until the current collectors take it.
     */
    private val _validationStateBehavior = MutableSharedFlow<Unit>()
    val validationStateBehavior: SharedFlow<Unit> = _validationStateBehavior

    private val _toastMsgBehavior = MutableSharedFlow<String>()
    val toastMsgBehavior: SharedFlow<String> = _toastMsgBehavior
    internal val mutableToastMsgBehavior get() = _toastMsgBehavior

    private val _completeBehavior = MutableSharedFlow<Boolean>()
    val completeBehavior: SharedFlow<Boolean> = _completeBehavior

    /**
     * Each Job field holds the latest coroutine for its task, so a repeat call can cancel or join
     * the one still running.
     */
    private var createOrderJob: Job? = null
    private var saveJob: Job? = null
    private var shippingRateJob: Job? = null
    private var couponCodeJob: Job? = null

    private var cartResponse: CartResponse? = null

    init {
        viewModelScope.launch {
            val storeResponse = storeInfoUseCase()
            // A page is kept only when both flags are exactly true, so null flags drop it; a null
            // store response leaves staticPages null.
            val staticPages = storeResponse?.staticPages?.filter {
                it.showInCheckout == true && it.companyLink == true
            }
            _uiState.update { it.copy(staticPages = staticPages) }
        }

        // Runs alongside the store-info request rather than after it, so the order preview does
        // not wait on static pages.
        createOrder()

        viewModelScope.launch {
            // the basket emptied after the order (no cart), or the same cart read again before placing it, has
            // no rates to refresh
            getCartChangesUseCase().filterNotNull().distinctUntilChanged().collect { response ->
                cartResponse = response
                // distinctUntilChanged means two equal cart responses in a row trigger only one
                // refresh.
                refreshShippingRate()
            }
        }
    }

    private suspend fun submitOrder() {
        // Placing must follow any in-flight order creation, so the order placed matches the latest
        // coupon and totals.
        createOrderJob?.join()
        when (val result = placeOrderUseCase()) {
            is UseCaseResult.Success -> {
                _uiState.update { it.copy(isLoading = false) }
                _completeBehavior.emit(result.value)
            }
            is UseCaseResult.Failure -> handleFailure(result.throwable)
        }
    }

    private suspend fun refreshShippingRate() {
        // Only the newest rate request survives; an older one is cancelled before its result can
        // land.
        shippingRateJob?.cancel()
        shippingRateJob = fetchShippingRate()
    }

    fun createOrder() {
        // A newer request replaces an older one, so only the last call's response reaches the
        // state.
        createOrderJob?.cancel()
        createOrderJob = viewModelScope.launch {
            // The order totals depend on the shipping rate, so wait for a pending refresh first.
            shippingRateJob?.join()
            _uiState.update { it.copy(minimumPurchaseMessage = null, couponCodeError = null, isLoading = true) }

            when (val result = createOrderUseCase()) {
                is UseCaseResult.Success -> {
                    val response = result.value
                    _uiState.update {
                        val couponCode = uiState.value.couponCode
                        // A null validCouponCode counts as valid. The error shows only for a
                        // non-blank coupon with validCouponCode exactly false, e.g. coupon "SAVE"
                        // and false gives invalid_coupon, while a blank coupon with false gives no
                        // error.
                        if (couponCode.isNullOrBlank() || response.validCouponCode != false) {
                            it.copy(createOrderResponse = response, minimumPurchaseMessage = null, couponCodeError = null, isLoading = false)
                        } else {
                            it.copy(createOrderResponse = response, minimumPurchaseMessage = null, couponCodeError = getContext().getString(R.string.invalid_coupon), isLoading = false)
                        }
                    }
                }
                is UseCaseResult.Failure -> handleFailure(result.throwable)
            }
        }
    }

    suspend fun handleFailure(error: Throwable) {
        // The validation signal goes out for every failure, before the error kind is checked.
        _validationStateBehavior.emit(Unit)

        if (error !is ValidationException) {
            _uiState.update { it.copy(isLoading = false) }
            getExceptionMessage(error)?.let { _toastMsgBehavior.emit(it) }
            return
        }

        val validation = error.validation

        // The checks run in a fixed order, so a failure carrying both MINIMUM_AMOUNT and
        // COUPON_CODE shows only the minimum-purchase message.
        when {
            validation.containsKey(ValidationException.EnumFormValidation.MINIMUM_AMOUNT) -> {
                getMinimumPurchaseMessageUseCase()?.let { message ->
                    _uiState.update { it.copy(errors = arrayListOf(), minimumPurchaseMessage = message, isLoading = false) }
                }
            }
            validation.containsKey(ValidationException.EnumFormValidation.COUPON_CODE) -> {
                // The error text comes from the validation map itself, not from a local string
                // resource.
                _uiState.update { it.copy(couponCodeError = validation[ValidationException.EnumFormValidation.COUPON_CODE], isLoading = false) }
            }
            validation.containsKey(ValidationException.EnumFormValidation.CART_ISSUE) -> {
                _uiState.update { it.copy(hasCartIssue = true, isLoading = false) }
            }
            else -> {
                _uiState.update { it.copy(isLoading = false) }
                error.localizedMessage?.let { _toastMsgBehavior.emit(it) }
            }
        }
    }

    fun onCouponCode(txt: String?) {
        couponCodeJob?.cancel()
        // The pending job is cancelled before this check, so retyping the saved value drops any
        // queued save.
        if (_uiState.value.couponCode == txt) return
        couponCodeJob = viewModelScope.launch {
            // Debounces typing: entering "A" and then "AB" 300 ms later cancels the first job, so
            // only "AB" is saved and re-priced, one second after the last keystroke.
            delay(1000)
            _uiState.update { it.copy(couponCode = txt) }
            saveCouponCodeUseCase(txt)
            createOrder()
        }
    }

    fun save() {
        saveJob?.cancel()
        saveJob = viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true) }
            when (val result = checkCartIssuesUseCase()) {
                is UseCaseResult.Success -> {
                    val response = result.value
                    // A null result means the cart has no issues and the order can be placed; any
                    // other response goes to the state for the screen to show.
                    if (response == null) submitOrder()
                    else _uiState.update { it.copy(cartResponse = response, isLoading = false) }
                }
                is UseCaseResult.Failure -> handleFailure(result.throwable)
            }
        }
    }

    fun clearTransientState() {
        // Resets only the error and cart-issue fields; the coupon, order preview and loading flag
        // stay as they are.
        _uiState.update { it.copy(errors = null, shippingRates = null, cartResponse = null, hasCartIssue = false) }
    }
}
