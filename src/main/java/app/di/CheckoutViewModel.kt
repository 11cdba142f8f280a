/*
 * Runs a checkout screen: it gathers the buyer's profile, address, delivery method and time,
 * payment method, shipping rate, note and custom-field answers, and turns them into a created
 * order and then a placed order. Most choice setters lead into fetchShippingRate or createOrder.
 * Each of these starts a coroutine job that cancels the earlier one and waits one second, so quick
 * changes collapse into one request. A fetch that returns exactly one rate selects it and chains
 * into createOrder. placeOrder waits for any pending create, validates the form, rechecks the
 * cart, places the order, then either finishes a manual payment or hands the order to payment
 * SDKs. Results reach the UI through LiveData and one-shot events.
 */
package app.di

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.elnevik.storefrontapp.data.auth.models.UserProfile
import com.elnevik.storefrontapp.data.basket.BasketDataSource
import com.elnevik.storefrontapp.data.basket.models.CartResponse
import com.elnevik.storefrontapp.data.basket.models.CustomFieldsRequest
import com.elnevik.storefrontapp.data.checkout.CheckoutDataSource
import com.elnevik.storefrontapp.data.checkout.models.AddPaymentRequest
import com.elnevik.storefrontapp.data.checkout.models.AppAddress
import com.elnevik.storefrontapp.data.checkout.models.AppDeliveryTimeSlot
import com.elnevik.storefrontapp.data.checkout.models.BankTransfer
import com.elnevik.storefrontapp.data.checkout.models.CashOnDelivery
import com.elnevik.storefrontapp.data.checkout.models.CreateOrderRequest
import com.elnevik.storefrontapp.data.checkout.models.CreateOrderResponse
import com.elnevik.storefrontapp.data.checkout.models.DeliveryMethodInterface
import com.elnevik.storefrontapp.data.checkout.models.DeliveryRules
import com.elnevik.storefrontapp.data.checkout.models.InStore
import com.elnevik.storefrontapp.data.checkout.models.PaymentMethodsInterface
import com.elnevik.storefrontapp.data.checkout.models.PlaceOrderRequest
import com.elnevik.storefrontapp.data.checkout.models.ShippingRateRequest
import com.elnevik.storefrontapp.data.checkout.models.ShippingRateResponse
import com.elnevik.storefrontapp.data.checkout.models.StoreDelivery
import com.elnevik.storefrontapp.data.checkout.models.StorePickup
import com.elnevik.storefrontapp.data.checkout.models.StoreVisit
import com.elnevik.storefrontapp.data.product.models.CustomField
import com.elnevik.storefrontapp.data.remote.GenericResponse
import com.elnevik.storefrontapp.data.remote.RepoEmptyResponse
import com.elnevik.storefrontapp.data.remote.RepoErrorResponse
import com.elnevik.storefrontapp.data.remote.RepoResponse
import com.elnevik.storefrontapp.data.remote.RepoSuccessResponse
import com.elnevik.storefrontapp.data.remote.ValidationException
import com.elnevik.storefrontapp.data.remote.ValidationException.EnumFormValidation
import com.elnevik.storefrontapp.data.store.StoreDataSource
import com.elnevik.storefrontapp.data.store.models.EnumStoreMode
import com.elnevik.storefrontapp.data.store.models.StaticPage
import domain.checkout.usecases.SaveDataForPaymentSdksUseCase
import ui.base.AppContextWrapper
import ui.base.BaseViewModel
import livedata.SingleLiveEvent
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Holds the whole checkout state in mutable fields. The three Job fields keep rate fetching, order
 * creation and order placing from overlapping.
 */
open class CheckoutViewModel(
    appContextWrapper: AppContextWrapper,
    private val storeDataSource: StoreDataSource,
    private val checkoutDataSource: CheckoutDataSource,
    private val basketDataSource: BasketDataSource,
    private val saveDataForPaymentSDKsUseCase: SaveDataForPaymentSdksUseCase
) : BaseViewModel(appContextWrapper) {

    /**
     * Loaded in loadCheckoutData for the current branch. Requests that read it before it arrives
     * send null, or "" in the cart check.
     */
    private var cartID: String? = null
    private var userProfile: UserProfile? = null
    /**
     * Only read by validateOrderForm, where it makes a missing address a MY_ADDRESS error.
     */
    private var showDeliveryAddress = false
    /**
     * Set by updateAddressAndRegions, or created empty by the shipping-rate job. That job also
     * copies the profile's name, phone and email into it, so after a rate fetch it is non-null
     * even for methods that need no address.
     */
    private var appAddress: AppAddress? = null
    /**
     * Passed as-is into every shipping-rate request.
     */
    private var geocodeRegions: MutableList<String>? = arrayListOf()
    private var paymentMethod: PaymentMethodsInterface? = null
    private var deliveryMethod: DeliveryMethodInterface? = null
    /**
     * Either null or an English-locale "yyyy-MM-dd HH:mm" string. It is reset to null whenever a
     * delivery method is selected.
     */
    private var selectedDeliveryTime: String? = null
    /**
     * Holds the only rate a fetch returned, or the rate picked by id from onShippingRates. A fetch
     * returning several rates clears it until the user picks one.
     */
    private var selectedShippingRate: ShippingRateResponse? = null

    /**
     * Null until applyPromotionsCode runs. A blank code is stored as "".
     */
    private var promotionsCode: String? = null

    /**
     * Taken from the selected delivery method's rules. It is only used to build the under-minimum
     * message.
     */
    private var minimumPurchase: Double? = null
    /**
     * The last createOrder result, whether success or error. Its orderId is sent back in the next
     * create request, and placeOrder reads it to decide whether an order exists.
     */
    private var responseCreateOrder: RepoResponse<GenericResponse<CreateOrderResponse>>? = null

    /**
     * Both flags feed onEnablePlaceOrder. The button is enabled only while neither is set.
     */
    private var isDeliveryUnavailable = false
    private var isPaymentMethodUnavailable = false

    /**
     * While placeOrderJob is active, createOrder and fetchShippingRate return at once. While
     * shippingRateJob is active, placeOrder returns at once.
     */
    private var shippingRateJob: Job? = null
    private var createOrderJob: Job? = null
    private var placeOrderJob: Job? = null

    /**
     * Answers to order custom fields. They are cleared on every delivery-method selection and sent
     * as an empty list when null.
     */
    private var inStoreCustomFields: MutableList<CustomFieldsRequest>? = null
    private var placeOrderNote: String? = null

    /**
     * The profile is required before any rate can be fetched, so setting it retriggers the fetch.
     */
    open fun setUserProfile(profile: UserProfile?) {
        this.userProfile = profile
        fetchShippingRate()
    }

    fun getUserProfile(): UserProfile? {
        return userProfile
    }

    /**
     * Example: delivery unavailable = true with payment available gives false. Clearing it later
     * gives true again.
     */
    fun setDeliveryUnavailable(isUnavailable: Boolean) {
        isDeliveryUnavailable = isUnavailable
        _onEnablePlaceOrder.value = !isDeliveryUnavailable && !isPaymentMethodUnavailable
    }

    fun setPaymentMethodUnavailable(isUnavailable: Boolean) {
        isPaymentMethodUnavailable = isUnavailable
        _onEnablePlaceOrder.value = !isDeliveryUnavailable && !isPaymentMethodUnavailable
    }

    // Step 0: to enable disable button when there is an error in payment / delivery mode
    private val _onEnablePlaceOrder = MutableLiveData<Boolean>()
    /**
     * Set to true in init and recomputed by the two setters above. The under-minimum branch of
     * createOrder also sets it to true.
     */
    val onEnablePlaceOrder: LiveData<Boolean> = _onEnablePlaceOrder

    // Step 1: clicked on place order, call create order request then place order, then proceedToPayment ...
    private val _onPaymentReady = MutableLiveData<CreateOrderResponse?>()
    /**
     * Carries the created order for display. Null means there is no usable order for the current
     * choices.
     */
    val onPaymentReady: LiveData<CreateOrderResponse?> = _onPaymentReady
    /**
     * The SingleLiveEvent fields deliver one-shot signals, such as navigation, popups and
     * validation maps, rather than lasting state.
     */
    private val _onDone = SingleLiveEvent<Boolean>()
    val onDone: LiveData<Boolean> = _onDone
    private val _backToBasket = SingleLiveEvent<Boolean>()
    val backToBasket: LiveData<Boolean> = _backToBasket
    private val _onStaticPages = MutableLiveData<List<StaticPage>>()
    /**
     * Unlike its neighbours, this is exposed as MutableLiveData, with only the reference itself
     * kept private.
     */
    var onStaticPages: MutableLiveData<List<StaticPage>> = _onStaticPages
        private set
    private val _onStoreModeFlat = MutableLiveData<Boolean>()
    val onStoreModeFlat: LiveData<Boolean> = _onStoreModeFlat
    private val _onValidation = SingleLiveEvent<HashMap<EnumFormValidation, String>>()
    val onValidation: LiveData<HashMap<EnumFormValidation, String>> = _onValidation
    private val _onOpenPopupNotification = SingleLiveEvent<Boolean>()
    val onOpenPopupNotification: LiveData<Boolean> = _onOpenPopupNotification
    private val _onCartProductsChanged = SingleLiveEvent<CartResponse?>()
    val onCartProductsChanged: LiveData<CartResponse?> = _onCartProductsChanged
    private val _showDeliveryFeesHint = SingleLiveEvent<Boolean>()
    val showDeliveryFeesHint: LiveData<Boolean> = _showDeliveryFeesHint

    private val _onShippingRates = MutableLiveData<List<ShippingRateResponse>>()
    val onShippingRates: LiveData<List<ShippingRateResponse>> = _onShippingRates
    /**
     * Starts as an empty list. It is replaced on each delivery-method selection with ONLINE and/or
     * MANUAL.
     */
    private val _availablePaymentOptions =
        MutableLiveData<ArrayList<DeliveryRules.PaymentOptionsEnum>>(arrayListOf())
    val availablePaymentOptions: LiveData<ArrayList<DeliveryRules.PaymentOptionsEnum>> = _availablePaymentOptions

    /**
     * A currency-prefixed amount while the server reports the order under the minimum. It is null
     * after any successful create.
     */
    private val _purchaseUnderMinimum = MutableLiveData<String?>(null)
    val purchaseUnderMinimum: LiveData<String?> = _purchaseUnderMinimum

    /**
     * Replaced by loadCustomFields. Its required entries decide whether validation demands
     * custom-field answers.
     */
    var customFieldsList = listOf<CustomField>()

    private val _showCustomFields = SingleLiveEvent<Boolean>()
    val showCustomFields: LiveData<Boolean> = _showCustomFields
    private val _onGoToOrderCustomFields = SingleLiveEvent<List<CustomField>>()
    val onGoToOrderCustomFields: LiveData<List<CustomField>> = _onGoToOrderCustomFields

    private val _showOrderNote = MutableLiveData<Boolean>()
    val showOrderNote: LiveData<Boolean> = _showOrderNote

    /**
     * Cash on delivery and bank transfer register a payment for the order here and finish the
     * checkout. Other methods pass the created-order data to the payment SDKs and emit
     * goToPayment; the online result comes back through onOnlinePaymentSucceeded.
     */
    private suspend fun proceedToPayment(orderId: Int?) {
        if (paymentMethod is CashOnDelivery || paymentMethod is BankTransfer) {
            val payment = checkoutDataSource.addPayment(AddPaymentRequest(orderId, null))
            // On failure the checkout stays open and progress is left to handleError.
            if (payment is RepoErrorResponse) {
                handleError(payment.error)
                return
            }
            hideAllProgress()

            getAppComponent().logEvent("purchase")
            toastRid.value = Pair(com.makane.sotcafe.R.string.checkout_success, true)
            // The basket and cache are cleared in a separate coroutine, so onDone fires without
            // waiting for that cleanup.
            viewModelScope.launch {
                afterPurchase()
            }

            _onDone.value = true
        } else {
            hideAllProgress()

            // load payment screen with response.body.data
            val data = (responseCreateOrder as RepoSuccessResponse).body.data
            // The SDKs receive the chosen payment method, the created order and the address built
            // for shipping.
            saveDataForPaymentSDKsUseCase.execute(paymentMethod, data, appAddress)
            _goToPayment.value = true
        }
    }

    /**
     * Each failing field is put into a map with an empty message. The map is published even when
     * empty, so the UI can clear old errors. Example: StorePickup with no time and no payment
     * method gives PAYMENT_METHOD and DELIVERY_TIME, and the method returns false.
     */
    private fun validateOrderForm(): Boolean {
        val validationMap = HashMap<EnumFormValidation, String>()

        if (userProfile == null) {
            validationMap[EnumFormValidation.NAME] = ""
        }
        // An address is demanded only for home delivery, or when the screen shows the address
        // section.
        if (appAddress == null && deliveryMethod is StoreDelivery) {
            validationMap[EnumFormValidation.ADDRESS] = ""
        }
        if (appAddress == null && showDeliveryAddress) {
            validationMap[EnumFormValidation.MY_ADDRESS] = ""
        }
        if (paymentMethod == null) {
            validationMap[EnumFormValidation.PAYMENT_METHOD] = ""
        }
        if (deliveryMethod == null) {
            validationMap[EnumFormValidation.DELIVERY_METHOD] = ""
        }

        // A delivery time is required only for pickup and visit methods.
        if (selectedDeliveryTime.isNullOrBlank() && deliveryMethod is StorePickup) {
            validationMap[EnumFormValidation.DELIVERY_TIME] = ""
        } else if (selectedDeliveryTime.isNullOrBlank() && deliveryMethod is StoreVisit) {
            validationMap[EnumFormValidation.DELIVERY_TIME] = ""
        }
        if (deliveryMethod is StoreDelivery) {
            if (selectedShippingRate == null) {
                validationMap[EnumFormValidation.SHIPPING_RATE] = ""
            }
        }

        // the trimmed place order note may not exceed 115 letters

        val orderNoteLength = placeOrderNote?.trim()?.length ?: 0
        // Example: a 120-letter note wrapped in spaces is still 120 letters after trimming, so it
        // fails. 115 letters passes.
        if (orderNoteLength > 115) {
            validationMap[EnumFormValidation.NOTE_TOO_LONG] = ""
        }

        // Only applies while custom fields are shown. Any non-empty answer list satisfies it;
        // which fields were answered is not checked.
        if (showCustomFields.value == true) {
            val requiredCustomFields = customFieldsList.filter { it.required == true }
            if (requiredCustomFields.isNotEmpty()) {
                if (inStoreCustomFields.isNullOrEmpty()) {
                    validationMap[EnumFormValidation.ORDER_CUSTOM_FIELDS] = ""
                }
            }
        }

        _onValidation.value = validationMap
        return validationMap.isEmpty()
    }

    /**
     * Lets the UI open the custom-fields form with the currently loaded list.
     */
    fun emitOrderCustomFields() {
        _onGoToOrderCustomFields.value = customFieldsList
    }

    /**
     * Placing is refused while rates are being fetched, because the selected rate may still
     * change.
     */
    fun placeOrder() {

        if (shippingRateJob?.isActive == true) {
            return
        }

        placeOrderJob = viewModelScope.launch {
            // an order still being created (a payment method or rate just chosen) is placed once created
            createOrderJob?.join()
            // Validation runs only after the pending create, so it sees the choices that order was
            // built from.
            if (!validateOrderForm()) return@launch

            // Without a created order or a rate, the cache is cleared and a new order is created,
            // but nothing is placed. The user has to place the order again once onPaymentReady
            // arrives.
            if (responseCreateOrder == null || responseCreateOrder is RepoErrorResponse || selectedShippingRate == null) {
                // created once this job is done: an order isn't created while one is placed
                viewModelScope.launch {
                    refreshCheckout()
                    createOrder()
                }
                return@launch
            }

            if (responseCreateOrder !is RepoSuccessResponse) return@launch

            // Taken from the successful create and reused for placing and for the payment request.
            val orderId = (responseCreateOrder as? RepoSuccessResponse)?.body?.data?.orderId

            showLoading()
            // The cart is fetched again just before placing, to catch items whose stock or price
            // changed.
            val responseCart = basketDataSource.getCart(cartID ?: "")

            if (responseCart is RepoSuccessResponse) {
                // Any other non-error result, such as an empty response, lets placing continue.
                if (!responseCart.body.data.issuesMessages.isNullOrEmpty()) {
                    // there is something wrong with the cart, report the changed cart
                    hideAllProgress()
                    _onCartProductsChanged.value = responseCart.body.data
                    return@launch
                }
            } else if (responseCart is RepoErrorResponse) {
                handleError(responseCart.error)
                return@launch
            }

            // Built from the current choices. The note is trimmed the same way it was validated.
            val placeOrderRequest = PlaceOrderRequest()

            placeOrderRequest.cartId = cartID
            placeOrderRequest.deliveryMethod = deliveryMethod?.apiRef
            placeOrderRequest.paymentMethod = paymentMethod?.apiRef
            placeOrderRequest.orderId = orderId
            placeOrderRequest.shippingRate = selectedShippingRate
            placeOrderRequest.deliveryTime = selectedDeliveryTime
            placeOrderRequest.orderFields = inStoreCustomFields ?: arrayListOf()
            placeOrderRequest.placeOrderNote = placeOrderNote?.trim()

            val orderResponse = checkoutDataSource.placeOrder(placeOrderRequest)

            // An empty response is treated like success and moves on to payment.
            if (orderResponse !is RepoSuccessResponse) {
                if (orderResponse is RepoEmptyResponse) {
                    proceedToPayment(orderId)
                } else if (orderResponse is RepoErrorResponse) {
                    handleError(orderResponse.error)
                }
            } else {
                proceedToPayment(orderId)
            }
        }
    }

    private val _goToPayment = SingleLiveEvent<Boolean>()
    /**
     * Emitted only by proceedToPayment for payment methods other than cash on delivery and bank
     * transfer.
     */
    var goToPayment: LiveData<Boolean> = _goToPayment
        private set

    /**
     * The button starts enabled. The three loaders run as separate coroutines with no guaranteed
     * order, so onStoreModeFlat may still be unset when the first createOrder runs.
     */
    init {
        _onEnablePlaceOrder.value = true

        viewModelScope.launch {
            loadCheckoutData()
        }
        viewModelScope.launch {
            loadCheckoutSettings()
        }
        viewModelScope.launch {
            refreshCheckout()
        }
    }

    // the cart being checked out and the store's mode
    private suspend fun loadCheckoutData() {
        // The cart id is stored per branch, so it follows the branch currently selected in the
        // store.
        cartID = basketDataSource.getCartId(storeDataSource.getCurrentBranchId())
        _onStoreModeFlat.value = storeDataSource.getStoreMode() == EnumStoreMode.FLAT
    }

    // the store's static pages (terms) and whether it takes an order note
    private suspend fun loadCheckoutSettings() {
        // If store info does not load, neither pages nor the note option are published.
        val store = (storeDataSource.getStoreInfo(false) as? RepoSuccessResponse)?.body?.data ?: return
        store.staticPages?.let { _onStaticPages.value = it }
        _showOrderNote.value = store.orderNoteEnabled == true
    }

    // a new checkout starts from no choices kept of an earlier one
    private suspend fun refreshCheckout() {
        checkoutDataSource.clearCache()
    }

    // the order is placed: the basket and the checkout's choices are done with
    private suspend fun afterPurchase() {
        // The saved cart for the branch, the temporary cart data and the checkout cache are all
        // cleared. These are the same steps after manual and online payment.
        basketDataSource.clearSavedCart(storeDataSource.getCurrentBranchId())
        basketDataSource.clearCartTempData()
        checkoutDataSource.clearCache()
    }

    // the online payment of the placed order went through: done, as after a manual payment
    fun onOnlinePaymentSucceeded() {
        // Mirrors the manual-payment branch of proceedToPayment: log, toast, cleanup, then onDone.
        getAppComponent().logEvent("purchase")
        toastRid.value = Pair(com.makane.sotcafe.R.string.checkout_success, true)
        viewModelScope.launch {
            afterPurchase()
        }
        _onDone.value = true
    }

    /**
     * Stored untrimmed. Trimming happens in validation and in the place-order request.
     */
    fun setPlaceOrderNote(note: String) {
        this.placeOrderNote = note
    }

    /**
     * A blank code is stored as "", so the next create request carries an empty code rather than
     * the previous one. The order is recreated with it right away.
     */
    open fun applyPromotionsCode(code: String?) {
        if (code.isNullOrBlank()) {
            promotionsCode = ""
        } else {
            promotionsCode = code
        }
        createOrder()
    }

    /**
     * A new address can change the available rates, so rates are fetched again, which may in turn
     * recreate the order.
     */
    fun updateAddressAndRegions(pair: Pair<AppAddress, MutableList<String>>) {
        appAddress = pair.first
        geocodeRegions = pair.second
        fetchShippingRate()
    }

    /**
     * Custom fields are loaded for the new method and the current payment method before the field
     * is assigned. The time and custom answers are reset because they belong to the old method.
     * Example: rules with online = true and manual = false publish [ONLINE]. The minimum purchase
     * becomes null when the method has no rule.
     */
    open fun selectDeliveryMethod(deliveryMethod: DeliveryMethodInterface?) {
        loadCustomFields(
            deliveryMethod?.apiRef ?: "",
            paymentMethod
        )

        this.deliveryMethod = deliveryMethod

        selectedDeliveryTime = null
        // when selecting new delivery method, clear selected custom fields
        inStoreCustomFields = null

        val availablePaymentOptions = arrayListOf<DeliveryRules.PaymentOptionsEnum>()

        if (deliveryMethod?.deliveryRules?.paymentOptions?.online == true) {
            availablePaymentOptions.add(DeliveryRules.PaymentOptionsEnum.ONLINE)
        }
        if (deliveryMethod?.deliveryRules?.paymentOptions?.manual == true) {
            availablePaymentOptions.add(DeliveryRules.PaymentOptionsEnum.MANUAL)
        }

        _availablePaymentOptions.value = availablePaymentOptions

        minimumPurchase = deliveryMethod?.deliveryRules?.minimumPurchaseAmount

        fetchShippingRate()
    }

    /**
     * Clearing the time does not refetch rates. Setting it formats the date as "yyyy-MM-dd HH:mm"
     * in English and refetches.
     */
    fun setSelectedDeliveryTime(date: Date?) {
        if (date == null) {
            selectedDeliveryTime = null
        } else {
            selectedDeliveryTime =
                SimpleDateFormat(
                    "yyyy-MM-dd HH:mm",
                    Locale.ENGLISH
                ).format(date)
            fetchShippingRate()
        }
    }

    // the date picker's day ("yyyy-MM-dd") and time slot: the delivery time from the slot's start
    fun setOnDateSelected(dateAndSlot: Pair<String?, AppDeliveryTimeSlot?>) {
        // The slot's fromTime must follow "HH:mm" to match the pattern. SimpleDateFormat.parse
        // throws ParseException on text it cannot read. If either part is missing, the time is
        // cleared.
        val day = dateAndSlot.first
        val from = dateAndSlot.second?.fromTime
        setSelectedDeliveryTime(
            if (day == null || from == null) null
            else SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH).parse("$day $from")
        )
    }

    /**
     * Custom fields depend on both the delivery mode and whether payment is online, so they are
     * reloaded for the new pair. The order is then recreated with the new method.
     */
    open fun selectPaymentMethod(paymentMethod: PaymentMethodsInterface?) {
        loadCustomFields(
            deliveryMethod?.apiRef ?: "",
            paymentMethod
        )
        this.paymentMethod = paymentMethod

        // re-order now with new payment method
        createOrder()
    }

    /**
     * The id is looked up in the last published rate list. An unknown id selects null, and
     * createOrder then drops any pending create without starting another.
     */
    open fun selectShippingRate(id: String?) {
        val rate = onShippingRates.value?.firstOrNull { it.id == id }
        selectedShippingRate = rate

        createOrder()
    }

    fun setShowDeliveryAddress(show: Boolean) {
        showDeliveryAddress = show
    }

    /**
     * A ValidationException with entries is handled here. CART_ISSUE opens the notification popup;
     * any other entry is published as form errors. Everything else, including a
     * ValidationException without entries, goes to the base handler with true.
     */
    open fun handleError(throws: Throwable) {
        if (throws is ValidationException) {
            if (throws.validation.isNullOrEmpty()) {
                handleError(throws, true)
            } else {
                hideAllProgress()

                if (throws.validation.containsKey(EnumFormValidation.CART_ISSUE)) {
                    // there is something wrong with the cart
                    _onOpenPopupNotification.value = false
                } else {
                    _onValidation.value = throws.validation
                }
            }
        } else {
            handleError(throws, true)
        }
    }

    fun getDeliveryMethod(): DeliveryMethodInterface? {
        return deliveryMethod
    }

    /**
     * Unlike selectDeliveryMethod, this only assigns the field. It resets nothing and fetches
     * nothing.
     */
    fun setDeliveryMethod(deliveryMethod: DeliveryMethodInterface?) {
        this.deliveryMethod = deliveryMethod
    }

    fun getPaymentMethod(): PaymentMethodsInterface? {
        return paymentMethod
    }

    fun setInStoreCustomFields(fields: MutableList<CustomFieldsRequest>?) {
        this.inStoreCustomFields = fields
    }

    /**
     * In flat store mode, each delivery type first checks its own prerequisite and otherwise
     * clears the shown order and stops. The method then defers to a running placement, cancels any
     * pending create, and needs a rate, an address and a payment method. The one-second delay lets
     * a burst of changes produce a single request.
     */
    fun createOrder() {
        if (_onStoreModeFlat.value == true) {
            when (deliveryMethod) {
                is InStore -> {
                    // For InStore, answers are demanded only when at least one of its custom
                    // fields is required.
                    val container = (deliveryMethod as? InStore)?.customFields?.any {
                        it.required == true
                    } ?: false

                    if (container) {
                        if (inStoreCustomFields.isNullOrEmpty()) {
                            _onPaymentReady.value = null
                            return
                        }
                    }
                }
                is StorePickup -> {
                    if (selectedDeliveryTime.isNullOrEmpty()) {
                        _onPaymentReady.value = null
                        return
                    }
                }
                is StoreDelivery -> {
                    if (appAddress == null) {
                        _onPaymentReady.value = null
                        return
                    }
                }
                is StoreVisit -> {
                    if (selectedDeliveryTime.isNullOrEmpty()) {
                        _onPaymentReady.value = null
                        return
                    }
                }
            }
        }

        if (placeOrderJob?.isActive == true) {
            return
        }

        // The pending create is cancelled before the null check below, so an incomplete selection
        // also drops a request that was waiting.
        createOrderJob?.cancel()

        if (selectedShippingRate == null || appAddress == null || paymentMethod == null) {
            return
        }

        createOrderJob = viewModelScope.launch {
            delay(1000)
            showLoading()
            // Reusing the previous order id sends later creates with the same order id.
            val orderId = (responseCreateOrder as? RepoSuccessResponse)?.body?.data?.orderId
            val request =
                CreateOrderRequest(
                    appAddress, cartID, promotionsCode, deliveryMethod?.apiRef,
                    paymentMethodCode = paymentMethod?.apiRef, shippingRate = selectedShippingRate, orderId = orderId
                )

            val responseOrder = checkoutDataSource.createOrder(request)
            // Stored before inspection, so an error result makes placeOrder recreate the order
            // instead of placing it.
            responseCreateOrder = responseOrder

            if (responseOrder !is RepoSuccessResponse) {
                if (responseOrder is RepoErrorResponse) {
                    val error = responseOrder.error
                    showProgress.value = false
                    // Only code 30 takes this branch. Every other validation error goes to
                    // handleError.
                    if (error is ValidationException && error.validationCode == 30) {
                        // purchase is under minimum
                        val currency = storeDataSource.getSelectedCurrency()

                        if (currency != null) {
                            // The minimum is converted with the selected currency's rate,
                            // defaulting to 1.0. Example: a minimum of 20.0 at rate 1.5 gives
                            // "30.00", prefixed with the currency code.
                            val exchangeRate =
                                storeDataSource.onCurrenciesRateChange.value?.exchangeList?.get(
                                    currency.currencyCode
                                ) ?: 1.0
                            val value = (minimumPurchase ?: 0.0) * exchangeRate
                            val finalValue = String.format(Locale.ENGLISH, "%.2f", value)

                            _purchaseUnderMinimum.value =
                                "${currency.currencyCode ?: ""}$finalValue"
                            _onEnablePlaceOrder.value = true
                        } else {
                            // Without a selected currency, the store's own currency code prefixes
                            // the unconverted minimum.
                            val currencyCode =
                                (storeDataSource.getStoreInfo(false) as? RepoSuccessResponse)?.body?.data?.currency
                                    ?: ""
                            _purchaseUnderMinimum.value =
                                currencyCode + String.format(Locale.ENGLISH, "%.2f", minimumPurchase)
                            _onEnablePlaceOrder.value = true
                        }

                        return@launch
                    }

                    handleError(error)
                } else {
                    hideAllProgress()
                }
            } else {
                // apply the exchange rate of the selected currency to the order and all its adjustments

                val currency = storeDataSource.getSelectedCurrency()
                // The rate may be null, and it is copied as-is into the order and each adjustment
                // for display conversion.
                currency?.run {
                    val rate =
                        storeDataSource.onCurrenciesRateChange.value?.exchangeList?.get(currency.currencyCode)
                    responseOrder.body.data.exchangeRate = rate
                    responseOrder.body.data.selectedCurrency = currency.currencyCode

                    responseOrder.body.data.adjustments?.forEach {
                        it?.exchangeRate = rate
                        it?.selectedCurrency = currency.currencyCode
                    }
                }

                _onPaymentReady.value = responseOrder.body.data

                // The hint is shown only when the store mode is known to be non-flat. A value that
                // is still null skips it.
                if (onStoreModeFlat.value == false) {
                    // enable delivery fees hint
                    val enable = onPaymentReady.value?.deliveryFeesHintMessage ?: false
                    if (enable) {
                        _showDeliveryFeesHint.value = true
                    }
                }

                // A coupon is reported invalid only when the server flags it false for a non-blank
                // code.
                if (!promotionsCode.isNullOrBlank()) {
                    if (responseOrder.body.data.validCouponCode == false) {
                        _onValidation.value = hashMapOf(
                            EnumFormValidation.COUPON_CODE to getContext().getString(
                                com.makane.sotcafe.R.string.invalid_coupon
                            )
                        )
                    }
                }

                _purchaseUnderMinimum.value = null

                hideAllProgress()
            }
        }
    }

    /**
     * Rates are not refetched while an order is being placed. Any pending fetch is cancelled. The
     * fetch needs a profile and a delivery method, plus an address for home delivery; otherwise
     * the shown order is cleared.
     */
    fun fetchShippingRate() {

        if (placeOrderJob?.isActive == true) {
            return
        }

        shippingRateJob?.cancel()

        if ((appAddress == null && deliveryMethod is StoreDelivery) || userProfile == null || deliveryMethod == null) {
            _onPaymentReady.value = null
            return
        }

        shippingRateJob = viewModelScope.launch {
            delay(1000)
            showLoading()

            // Non-delivery methods still send an address, built from the profile. The profile's
            // contact details overwrite any in a chosen address.
            if (appAddress == null) {
                appAddress = AppAddress()
            }

            appAddress?.name = userProfile?.fullName
            appAddress?.telephone = userProfile?.phone
            appAddress?.email = userProfile?.email

            val shippingRateRequest = ShippingRateRequest()
            shippingRateRequest.cartId = cartID
            shippingRateRequest.deliveryMethod = deliveryMethod?.apiRef
            shippingRateRequest.address = appAddress

            shippingRateRequest.geocodeRegions = geocodeRegions

            checkoutDataSource.getShippingRate(shippingRateRequest).also {
                if (it is RepoSuccessResponse) {
                    hideAllProgress()

                    var selectedRate: ShippingRateResponse? = null
                    // A single rate is selected automatically, and the list is emptied so no
                    // picker is shown. With several rates, any earlier choice is dropped and
                    // flagged as a SHIPPING_RATE error, and prices get the selected currency's
                    // rate.
                    if (it.body.data.size == 1) {
                        _onShippingRates.value = arrayListOf()
                        selectedRate = it.body.data.single()
                    } else {
                        // remove last previously selected shipping fee
                        if (selectedShippingRate != null) {
                            selectedShippingRate = null
                            _showDeliveryFeesHint.value = false

                            // clear final order
                            _onPaymentReady.value = null

                            _onValidation.value =
                                hashMapOf(EnumFormValidation.SHIPPING_RATE to "")
                        }

                        val currency = storeDataSource.getSelectedCurrency()
                        currency?.run {
                            val rate =
                                storeDataSource.onCurrenciesRateChange.value?.exchangeList?.get(currency.currencyCode)

                            it.body.data.forEach { f ->
                                f.price?.exchangeRate = rate
                                f.price?.selectedCurrency = currency.currencyCode
                            }
                        }

                        _onShippingRates.value = it.body.data
                    }

                    // After several rates this is null, so no order is created until
                    // selectShippingRate is called.
                    selectedShippingRate = selectedRate

                    // The order is created only once both a rate and a payment method are known.
                    if (selectedShippingRate != null && paymentMethod != null) {
                        createOrder()
                    } else {
                        // clear final order
                        _onPaymentReady.value = null
                    }
                } else if (it is RepoErrorResponse) {
                    handleError(it.error)
                    // A failed or empty fetch leaves no rate selected, which blocks order
                    // creation.
                    selectedShippingRate = null
                } else {
                    hideAllProgress()
                    selectedShippingRate = null
                }
            }
        }
    }

    /**
     * Does nothing without a payment method or a delivery mode. Payment is reduced to the ONLINE
     * or MANUAL api key. The fetched list replaces customFieldsList, and showCustomFields is true
     * when that list is non-empty.
     */
    fun loadCustomFields(deliveryModeApi: String, pmi: PaymentMethodsInterface?) {
        if (pmi == null) return
        val paymentMethodApi =
            if (pmi.isOnline) DeliveryRules.PaymentOptionsEnum.ONLINE.apiKey() else DeliveryRules.PaymentOptionsEnum.MANUAL.apiKey()
        if (deliveryModeApi.isEmpty()) return
        viewModelScope.launch {
            showLoading()


            val storeInfoResponse =
                checkoutDataSource.getCustomFields(deliveryModeApi, paymentMethodApi)

            if (storeInfoResponse is RepoSuccessResponse) {
                val cf = storeInfoResponse.body.data
                customFieldsList = cf
                _showCustomFields.value = cf.isNotEmpty()
                hideAllProgress()
            } else if (storeInfoResponse is RepoErrorResponse) {
                // Errors go straight to the base handler, not through the override above.
                handleError(storeInfoResponse.error, true)
            } else {
                hideAllProgress()
                // no custom fields
            }
        }
    }
}
