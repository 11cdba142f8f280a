/*
 * Drives a product details screen that adds a product to the cart or edits an existing cart line.
 * Loading starts from initFromCartItem or reloadParentProduct. getParentProductById fetches the
 * parent product and sets pk, quantity, stock and button state. It then prefills custom fields and
 * the variant, emits the price, and snapshots the custom field state. User actions change the
 * selected variant, the quantity or the custom field prices, and each one re-emits the total
 * through updatePrice. updateButtonState compares the form with the load-time snapshot, and
 * addToCart validates the form before sending a request built from the same shared fields.
 */
package app.details

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.elnevik.storefrontapp.data.ads.AdBanner
import com.elnevik.storefrontapp.data.ads.AdsBannerDataSource
import com.elnevik.storefrontapp.data.basket.BasketDataSource
import com.elnevik.storefrontapp.data.basket.models.AddToCartRequest
import com.elnevik.storefrontapp.data.basket.models.CartItem
import com.elnevik.storefrontapp.data.basket.models.CartResponse
import com.elnevik.storefrontapp.data.basket.models.CustomFieldsRequest
import com.elnevik.storefrontapp.data.product.ProductDataSource
import com.elnevik.storefrontapp.data.product.models.CustomField
import com.elnevik.storefrontapp.data.product.models.EnumCustomFields
import com.elnevik.storefrontapp.data.product.models.Option
import com.elnevik.storefrontapp.data.product.models.Product
import com.elnevik.storefrontapp.data.remote.GenericResponse
import com.elnevik.storefrontapp.data.remote.RepoEmptyResponse
import com.elnevik.storefrontapp.data.remote.RepoErrorResponse
import com.elnevik.storefrontapp.data.remote.RepoResponse
import com.elnevik.storefrontapp.data.remote.RepoSuccessResponse
import com.elnevik.storefrontapp.data.store.StoreDataSource
import com.elnevik.storefrontapp.data.store.models.EnumStoreMode
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent
import ui.base.AppContextWrapper
import ui.base.BaseViewModel

/**
 * storeDataSource is passed to BaseViewModel and is also used here for the store mode and the
 * current branch id of the cart.
 */
open class DetailsViewModel(
    private val context: AppContextWrapper,
    private val productDataSource: ProductDataSource,
    private val basketDataSource: BasketDataSource,
    private val storeDataSource: StoreDataSource,
    private val adsBannerDataSource: AdsBannerDataSource
) : BaseViewModel(context, storeDataSource) {

    /**
     * Mirrors the private quantity field after each load, variant switch, increment or decrement.
     */
    private val _onUpdateQuantity = MutableLiveData<Int>()
    val onUpdateQuantity: LiveData<Int> = _onUpdateQuantity

    /**
     * The Boolean is the result of prefillSelectedVariant: true when a variant was pushed to
     * onPreFilledVariant during the load.
     */
    private val _onProduct = MutableLiveData<Pair<Product, Boolean>>()
    val onProduct: LiveData<Pair<Product, Boolean>> = _onProduct

    private val _onUserSelectVariant = MutableLiveData<Product>()
    val onUserSelectVariant: LiveData<Product> = _onUserSelectVariant

    private val _outOfStock = MutableLiveData<Boolean>()
    val outOfStock: LiveData<Boolean> = _outOfStock

    /**
     * First is true when editing a cart line, second is the unit price plus custom field additions
     * times quantity, and third is product.price.finalCurrency.
     */
    private val _onUpdateFinalPrice = MutableLiveData<Triple<Boolean, Double, String?>>()
    val onUpdateFinalPrice: LiveData<Triple<Boolean, Double, String?>> = _onUpdateFinalPrice

    /**
     * True disables the add or save button, either because the product is out of stock or because
     * an edited cart line has no changes.
     */
    private val _onButtonDisabled = MutableLiveData<Boolean>()
    val onButtonDisabled: LiveData<Boolean> = _onButtonDisabled

    private val _adsBanner = MutableLiveData<AdBanner>()
    val adsBanner: LiveData<AdBanner> = _adsBanner

    /**
     * Carries the custom fields whose values were prefilled, paired with the parent product's
     * price currency.
     */
    private val _onPreFilledCustomFieldsFounded = MutableLiveData<Pair<List<CustomField>, String?>>()
    val onPreFilledCustomFieldsFounded: LiveData<Pair<List<CustomField>, String?>> = _onPreFilledCustomFieldsFounded

    private val _onPreFilledVariant = MutableLiveData<Product>()
    val onPreFilledVariant: LiveData<Product> = _onPreFilledVariant

    /**
     * Holds the selected variant's promotionsPrice and, only when the variant has promotions, its
     * regular price value.
     */
    private val _onVariantPricesChanged = MutableLiveData<Pair<String?, String?>>()
    val onVariantPricesChanged: LiveData<Pair<String?, String?>> = _onVariantPricesChanged

    private val _onCurrentStoreMode = MutableLiveData<EnumStoreMode>()
    val onCurrentStoreMode: LiveData<EnumStoreMode> = _onCurrentStoreMode

    init {
        // Fetch current store mode
        viewModelScope.launch {
            // Only a success response sets the mode, and a missing storeMode falls back to FLAT;
            // any other response leaves onCurrentStoreMode unset.
            when (val resp = storeDataSource.getStoreInfo(false)) {
                is RepoSuccessResponse -> {
                    _onCurrentStoreMode.value = resp.body.data.storeMode ?: EnumStoreMode.FLAT
                }
                else -> null
            }
        }
    }

    /**
     * The cart line being edited; null means the screen adds a new item, and most branches below
     * switch on this.
     */
    val cartItem: CartItem?
        get() = _cartItem
    private var _cartItem: CartItem? = null

    val parentProduct: Product?
         get() = _parentProduct
    private var _parentProduct: Product? = null
    /**
     * Pk of the product that will be added: the selected variant's pk, else the parent's pk or the
     * cart line's product pk; addToCart refuses to send while it is null.
     */
    val pk: Int?
        get() = _pk
    /**
     * Kept so setUserSelectedVariant can wait for a running load before applying the user's
     * choice.
     */
    private var jobProductById: Job? = null
    private var _pk: Int? = null
    /**
     * Snapshot of the previous product's fields, taken at the start of a reload so user input can
     * be copied onto the freshly fetched fields.
     */
    private var selectedCustomFields: List<CustomField>? = null
    /**
     * Only the values are summed by updatePrice; the keys do not affect the price.
     */
    private var customFieldsPriceMap: HashMap<String, Double>? = null
    private var selectedVariant: Product? = null
    val isFirstOpen: Boolean
        get() = _isFirstOpen
    /**
     * Cleared after the first successful load, so the edit-mode button is disabled only on the
     * first open.
     */
    private var _isFirstOpen = true

    fun prefillCustomFields() {
        if (cartItem != null) {
            // In edit mode the cart line's stored values are copied onto matching fetched fields
            // by id, and only matched fields are emitted; an empty cart list returns without
            // emitting.
            val initCartCustomFields = cartItem!!.customFields
            if (initCartCustomFields.isNullOrEmpty()) return
            val changedCustomFields = arrayListOf<CustomField>()
            parentProduct?.customFields?.forEach { field ->
                initCartCustomFields.forEach { cartField ->
                    if (field.id == cartField.id) {
                        // This mutates the CustomField objects held by parentProduct in place,
                        // which is what buildCustomFieldsHash and buildAddToCartRequest later
                        // read.
                        field.flatPrice = cartField.flatPrice
                        field.value = cartField.value
                        changedCustomFields.add(field)
                    }
                }
            }
            applyCustomFieldValues(changedCustomFields)
            _onPreFilledCustomFieldsFounded.value =
                Pair(changedCustomFields, parentProduct?.price?.currency)

        } else {
            // Without a cart line, selections from the snapshot are carried over; on a first load
            // the snapshot is null, so the fetched values stay as they are but are still emitted.
            parentProduct?.customFields?.let { customFields ->
                customFields.forEach { cf ->
                    selectedCustomFields?.forEach { scf ->
                        if (cf.id == scf.id) {
                            if (!scf.options.isNullOrEmpty()) {
                                // Selected option ids become the value, e.g. options a (selected),
                                // b, c (selected) give ["a","c"]; with none selected the value is
                                // [""].
                                val selected = mutableListOf<String>()
                                scf.options?.forEach { opt ->
                                    if (opt.isSelected) selected.add(opt.id ?: "")
                                }
                                if (selected.isEmpty()) selected.add("")
                                cf.value = selected
                            } else {
                                // Free-text fields store their userValue as a one-element list,
                                // with "" when it is null.
                                cf.value = arrayOf(scf.userValue ?: "").toList()
                            }
                            cf.flatPrice = scf.flatPrice
                        }
                    }
                }
                // Applied to every field, not only the ones matched against the snapshot.
                applyCustomFieldValues(customFields)
                _onPreFilledCustomFieldsFounded.value =
                    Pair(customFields, parentProduct?.price?.currency)
            }
        }
    }

    /**
     * Returns whether a variant was pushed to onPreFilledVariant; getParentProductById stores the
     * result as the second value of onProduct.
     */
    fun prefillSelectedVariant(): Boolean {
        if (cartItem != null) {
            if (selectedVariant != null) {
                // In edit mode, only when a variant was already selected, it is looked up again
                // among the fetched variants by the cart line's product pk, so the new variant
                // object is used.
                selectedVariant = parentProduct?.variants?.find { v -> v?.pk == cartItem?.product?.pk }
                if (selectedVariant != null) {
                    _onPreFilledVariant.value = selectedVariant
                    return true
                }
                return false
            }
            return false
        } else {
            if (selectedVariant != null) {
                _onPreFilledVariant.value = selectedVariant
                return true
            }
            return false
        }
    }

    fun setSelectedVariant(selectedVariant: Product?) {
        this.selectedVariant = selectedVariant
    }

    fun setUserSelectedVariant(product: Product) {
        viewModelScope.launch {
            // Waiting for the load keeps its resets of pk, quantity and button state from
            // overwriting the user's choice afterwards.
            if (jobProductById?.isActive == true) jobProductById?.join()
            setSelectedVariant(product)
            setPk(product.pk)
            // Switching variant always resets the quantity to 1.
            quantity = 1
            _onUserSelectVariant.value = product
            _onUpdateQuantity.value = quantity
            updatePrice()
            updateButtonState()
            // Out of stock requires trackQuantity == true and a quantity that is null or at most
            // 0, e.g. quantity 0 gives true and trackQuantity null gives false.
            _outOfStock.value = product.trackQuantity == true && (product.quantity ?: 0) <= 0
        }
    }

    /**
     * Turns raw value lists into UI state by setting userValue for dropdown and free-text fields
     * and isSelected for options.
     */
    fun applyCustomFieldValues(changedCustomFields: List<CustomField>) {
        for (field in changedCustomFields) {
            val opts = field.options
            if (!opts.isNullOrEmpty()) {
                // A dropdown shows the name of the option whose id equals the first value, and an
                // unknown id leaves userValue null.
                if (field.enumFieldsType == EnumCustomFields.UI_DROPDOWN) {
                    if (field.value != null && field.value!!.isNotEmpty()) field.userValue =
                        opts.firstOrNull() { o -> o.id == field.value!![0] }?.name
                }
                val selectedOptions = ArrayList<Option>()
                if (field.value != null) {
                    for (opt in field.value!!) {
                        // Blank entries are skipped, so the [""] placeholder selects nothing.
                        if (opt.isBlank()) continue
                        opts.firstOrNull() { o -> o.id == opt }?.let { selectedOptions.add(it) }
                    }
                }
                // Flags are only set to true here and never cleared.
                for (option in opts) {
                    val i = selectedOptions.firstOrNull { o -> o.id == option.id }
                    i?.isSelected = true
                }
            } else {
                if (field.value != null && field.value!!.isNotEmpty()) {
                    // A lone blank value leaves userValue untouched; otherwise values are joined
                    // with ", ", e.g. ["x","y"] gives "x, y".
                    if (field.value!!.size == 1 && field.value!![0].isBlank()) continue
                    field.userValue = field.value?.let { it.joinToString() }
                }
            }
        }
    }

    /**
     * Unlike prefillSelectedVariant, this does not need an earlier selection; the load calls it
     * when no variant was prefilled for a cart line.
     */
    fun restoreSelectedVariant() {
        if (cartItem != null) {
            selectedVariant = parentProduct?.variants?.find { v -> v?.pk == cartItem?.product?.pk }
            if (selectedVariant != null)
                _onPreFilledVariant.value = selectedVariant
        }
    }

    /**
     * In edit mode any quantity increase enables the button, and out-of-stock products ignore the
     * change.
     */
    fun incrementQuantity() {
        if (_outOfStock.value == true) return
        if (cartItem != null && _onButtonDisabled.value == true)
            _onButtonDisabled.value = false
        _onUpdateQuantity.value = ++quantity
        updatePrice()
    }

    /**
     * Computes the unit price as promotions.newPrice, or price.amount when there are no
     * promotions, times its exchangeRate (1.0 if null). It then adds the sum of the custom field
     * prices and multiplies by quantity. For example, amount 10, rate 2, map {a:1.5, b:0.5} and
     * quantity 3 give (20 + 2) × 3 = 66.
     */
    fun updatePrice() {
        // Emit discounted and undiscounted price for variant
        if (selectedVariant != null) {
            val newPrice = selectedVariant?.promotionsPrice
            val undiscountedPrice = if (selectedVariant?.promotions != null) {
                selectedVariant?.price?.value
            } else null
            _onVariantPricesChanged.value = Pair(newPrice, undiscountedPrice)
        }
        // A selected variant's price takes precedence over the parent's.
        val product = selectedVariant ?: parentProduct
        if (product != null) {
            var productPrice = if (product.promotions != null) {
                product.promotions?.newPrice?.toDouble()?.times(product.promotions?.exchangeRate ?: 1.0)
            } else {
                product.price?.amount?.toDouble()?.times(product.price?.exchangeRate ?: 1.0)
            }
            // A missing price counts as 0, so a total of 0 is emitted rather than nothing.
            if (productPrice == null) {
                productPrice = 0.0
            }
            // With no map or an empty map, no custom field amount is added; otherwise both
            // branches emit the same Triple shape.
            if (customFieldsPriceMap == null || customFieldsPriceMap!!.isEmpty()) {
                val finalPrice = productPrice * quantity
                val currency = product.price?.finalCurrency
                if (cartItem == null) {
                    _onUpdateFinalPrice.value = Triple(false, finalPrice, currency)
                } else {
                    _onUpdateFinalPrice.value = Triple(true, finalPrice, currency)
                }
            } else {
                var cfPrice = 0.0
                for ((_, value) in customFieldsPriceMap!!) {
                    cfPrice += value
                }
                productPrice += cfPrice
                val finalPrice = productPrice * quantity
                val currency = product.price?.finalCurrency
                if (cartItem == null) {
                    _onUpdateFinalPrice.value = Triple(false, finalPrice, currency)
                } else {
                    _onUpdateFinalPrice.value = Triple(true, finalPrice, currency)
                }
            }
        }
    }

    /**
     * Starts at 1, is set from the cart line on load, and decrementQuantity never lowers it below
     * 1.
     */
    private var quantity = 1

    // Concatenates the selected option ids and user values of all custom fields
    fun buildCustomFieldsHash(): String {
        // Values are appended in field order without separators, and the result is only compared
        // for equality against initCustomFieldsHash.
        val currentValues = StringBuilder()
        parentProduct?.customFields?.forEach { cf ->
            val opts = cf.options
            if (!opts.isNullOrEmpty()) {
                for (option in opts) {
                    if (option.isSelected) currentValues.append(option.id ?: "")
                }
            } else currentValues.append(cf.userValue ?: "")
        }
        return currentValues.toString()
    }

    /**
     * Taken at the end of each successful load, so an untouched form matches it in
     * updateButtonState.
     */
    private var initCustomFieldsHash: String? = null

    /**
     * Emitted with the parent product when addToCart finds no usable variant selection.
     */
    private val _validateVariants = SingleLiveEvent<Product>()
    val validateVariants: LiveData<Product> = _validateVariants

    private val _validateCustomField = SingleLiveEvent<CustomField>()
    val validateCustomField: LiveData<CustomField> = _validateCustomField

    /**
     * True means an existing cart line was updated, false means a new item was added.
     */
    private val _onAddedToCart = SingleLiveEvent<Boolean>()
    val onAddedToCart: LiveData<Boolean> = _onAddedToCart

    /**
     * The order below matters: pk, quantity and cartItem must be in place before prefill and
     * pricing, and the hash snapshot must come after prefill.
     */
    fun getParentProductById(parentProductPk: Int) {
        jobProductById = viewModelScope.launch {
            showLoading()
            // The old fields are captured before setParentProduct replaces them, so
            // prefillCustomFields can copy user input across.
            selectedCustomFields = parentProduct?.customFields
            when (val resp = productDataSource.getProductById(parentProductPk)) {
                is RepoSuccessResponse -> {
                    setParentProduct(resp.body.data)
                    calculateNewPrice(parentProduct)
                    parentProduct?.variants?.forEach { calculateNewPrice(it) }
                    // In edit mode pk and quantity come from the cart line (quantity 1 when null);
                    // otherwise they come from the parent product.
                    if (cartItem != null) {
                        setPk(cartItem?.product?.pk)
                        quantity = cartItem?.quantity ?: 1
                    } else {
                        setPk(parentProduct?.pk)
                        quantity = 1
                    }
                    // Stock is judged on the parent product only here; variant stock is checked in
                    // setUserSelectedVariant.
                    _outOfStock.value =
                        parentProduct != null && parentProduct?.trackQuantity == true && (parentProduct?.quantity ?: 0) <= 0
                    _onButtonDisabled.value = _outOfStock.value == true
                    if (cartItem != null) {
                        // On the first open of a cart line the button starts disabled until
                        // something changes.
                        if (isFirstOpen) _onButtonDisabled.value = true
                    }
                    _onUpdateQuantity.value = quantity

                    // The banner is awaited before prefill, and a banner failure does not stop the
                    // load.
                    loadAdsBanner()
                    prefillCustomFields()
                    updatePrice()

                    if (parentProduct != null)
                        // prefillSelectedVariant runs first, so onPreFilledVariant is emitted
                        // before onProduct is set.
                        _onProduct.value = Pair(parentProduct!!, prefillSelectedVariant())

                    if (_onProduct.value != null) {
                        // For a cart line with no prefilled variant, the cart line's own variant
                        // is restored by pk.
                        if (!_onProduct.value?.second!! && cartItem != null)
                            restoreSelectedVariant()
                    }
                    _isFirstOpen = false
                    // Snapshot taken after prefill, so the prefilled form counts as unchanged.
                    initCustomFieldsHash = buildCustomFieldsHash()
                    hideAllProgress()
                }
                is RepoErrorResponse -> {
                    handleError(resp.error, true)
                }
                else -> {
                    hideAllProgress()
                }
            }
        }
    }

    /**
     * Only a success response updates the banner; every other response is ignored.
     */
    private suspend fun loadAdsBanner() {
        when (val adsBannerResp = adsBannerDataSource.getAdsBanner()) {
            is RepoSuccessResponse -> {
                _adsBanner.value = adsBannerResp.body.data
            }
        }
    }

    fun initFromCartItem(productPk: Int?, cartItem: CartItem?) {
        var finalPk = productPk
        // An explicit productPk wins; otherwise the cart line product's parent_pk is used, and if
        // both are null nothing is stored or loaded.
        if (finalPk == null)
            finalPk = cartItem?.product?.parent_pk
        if (finalPk == null)
            return
        // Must be stored before the load starts, because the load branches on cartItem.
        _cartItem = cartItem
        getParentProductById(finalPk)
    }

    fun updateButtonState() {
        if (_outOfStock.value == true) return
        // Disabled when the field hash matches the snapshot and the cart line pk equals the
        // selected variant pk. With no cart line this holds only when no variant is selected,
        // since null == null.
        _onButtonDisabled.value =
            initCustomFieldsHash == buildCustomFieldsHash() && cartItem?.product?.pk == selectedVariant?.pk
    }

    fun reloadParentProduct() {
        // Returns without loading when no product has been loaded yet.
        getParentProductById(parentProduct?.pk ?: return)
    }

    fun decrementQuantity() {
        if (_outOfStock.value == true) return
        // Re-enables only when quantity is above 1, because at 1 the decrement below is skipped.
        if (cartItem != null && _onButtonDisabled.value == true && quantity > 1)
            _onButtonDisabled.value = false
        if (quantity == 1) return
        _onUpdateQuantity.value = --quantity
        updatePrice()
    }

    fun mutableOnProduct(): MutableLiveData<Pair<Product, Boolean>> {
        return _onProduct
    }

    fun setCartItem(cartItem: CartItem?) {
        _cartItem = cartItem
    }

    /**
     * Replaces the map and recomputes the emitted price right away.
     */
    fun setCustomFieldsPriceMap(customFieldsPriceMap: HashMap<String, Double>) {
        this.customFieldsPriceMap = customFieldsPriceMap
        updatePrice()
    }

    fun setFirstOpen(firstOpen: Boolean) {
        _isFirstOpen = firstOpen
    }

    fun mutableOutOfStock(): MutableLiveData<Boolean> {
        return _outOfStock
    }

    fun setInitCustomFieldsHash(initCustomFieldsHash: String?) {
        this.initCustomFieldsHash = initCustomFieldsHash
    }

    fun setParentProduct(parentProduct: Product?) {
        _parentProduct = parentProduct
    }

    fun setPk(pk: Int?) {
        _pk = pk
    }

    fun mutableOnButtonDisabled(): MutableLiveData<Boolean> {
        return _onButtonDisabled
    }

    /** The add (or save) button: checks the variant and the custom fields, then adds the item to the branch's cart, or changes the edited line. */
    fun addToCart() {
        viewModelScope.launch {
            // Blocks when pk is null, or when the product has variants and none is selected.
            if (pk == null || (parentProduct?.variants.isNullOrEmpty().not() && selectedVariant == null)) {
                parentProduct?.let { _validateVariants.value = it }
                return@launch
            }
            findInvalidCustomField()?.let {
                _validateCustomField.value = it
                return@launch
            }
            // A null cart id aborts the add; on an error response handleError has already been
            // called.
            val cartId = getOrCreateCartId() ?: return@launch
            val request = buildAddToCartRequest(cartId)
            // Editing sends the cart line's key so that line is changed rather than a new one
            // added.
            cartItem?.let { request.updateItem = it.key }
            showLoading()
            when (val resp = basketDataSource.addToCart(request)) {
                is RepoSuccessResponse -> {
                    hideAllProgress()
                    _onAddedToCart.value = cartItem != null
                }
                is RepoErrorResponse -> handleError(resp.error, true)
                is RepoEmptyResponse -> hideAllProgress()
            }
        }
    }

    // Returns the first enabled custom field whose input is missing or whose selection count is out of range
    private fun findInvalidCustomField(): CustomField? {
        val customFields =
            parentProduct?.customFields?.filter { cf -> cf.enabled == true }

        if (customFields != null) {
            for (customField in customFields) {
                var visibleCustomField = true
                val options = customField.options

                if (!options.isNullOrEmpty()) {
                    // Non-checkbox option fields that are explicitly not required are skipped.
                    if (customField.enumFieldsType != EnumCustomFields.UI_CHECKBOX && customField.required == false) continue

                    // visibleCustomField stays true only when no option has enabled == true, and
                    // such fields are skipped.
                    for (option in options) {
                        if (option.enabled == true)
                            visibleCustomField = false
                    }
                    if (visibleCustomField) continue

                    val selectedOptions = options.filter { o -> o.isSelected }

                    // A non-checkbox field with a selection passes. A required non-checkbox field
                    // without one falls through to the return below, and a checkbox without a
                    // selection is invalid only when required.
                    if (customField.enumFieldsType == EnumCustomFields.UI_CHECKBOX || selectedOptions.isNotEmpty()) {
                        if (customField.enumFieldsType != EnumCustomFields.UI_CHECKBOX) continue
                        if (selectedOptions.isNotEmpty()) {
                            // Limits count only when positive. For example, max 3 with min unset
                            // makes 4 selected invalid, while min 2 with max 4 accepts 3 and
                            // rejects 1. With neither limit set, any selection passes.
                            val hasMax =
                                (customField.maxSelectionNum ?: -1) > 0
                            val hasMin =
                                (customField.minSelectionNum ?: -1) > 0
                            val selectedCount = selectedOptions.size
                            if (hasMax && !hasMin) {
                                val maxSelectionNum = customField.maxSelectionNum ?: -1
                                if (selectedCount > maxSelectionNum)
                                    return customField
                            }
                            if (!hasMax && hasMin) {
                                val minSelectionNum = customField.minSelectionNum ?: -1
                                if (selectedCount < minSelectionNum)
                                    return customField
                            }
                            if (!hasMax || !hasMin) continue
                            if (selectedCount >= (customField.minSelectionNum ?: -1) &&
                                selectedCount <= (customField.maxSelectionNum ?: -1)
                            ) continue
                        } else if (customField.required != true) continue
                    }
                    return customField
                } else if (customField.userValue?.isEmpty() != false && customField.required == true) {
                    return customField
                }
            }
        }
        return null
    }

    // Returns the stored cart id, initializing a new cart when there is none
    private suspend fun getOrCreateCartId(): String? {
        // The cart id is per current branch, and a new cart is initialized only when none is
        // stored.
        var cartId = basketDataSource.getCartId(storeDataSource.getCurrentBranchId())
        if (cartId == null) {
            when (val resp: RepoResponse<GenericResponse<CartResponse>> = basketDataSource.initializeCart(storeDataSource.getCurrentBranchId())) {
                is RepoSuccessResponse -> {
                    cartId = resp.body.data.id
                }
                is RepoErrorResponse -> {
                    // The error is reported and cartId stays null; an empty response also leaves
                    // it null.
                    handleError(resp.error, true, null)
                }
            }
        }
        return cartId
    }

    /**
     * Built from the shared state: parentProduct field values, pk and quantity as they stand at
     * the time of the call.
     */
    private fun buildAddToCartRequest(cartId: String): AddToCartRequest {
        val customFieldsList = parentProduct?.customFields
        val customFields = ArrayList<CustomFieldsRequest>()

        customFieldsList?.forEach { cf ->
            val options = cf.options
            if (!options.isNullOrEmpty()) {
                val selectedOptionIds = ArrayList<String>()
                options.forEach { option ->
                    if (option.isSelected)
                        selectedOptionIds.add(option.id ?: "")
                }
                // A field with no selected option is still sent, with [""] as its value.
                if (selectedOptionIds.isEmpty()) selectedOptionIds.add("")
                customFields.add(CustomFieldsRequest(value = selectedOptionIds, id = cf.id ?: ""))
            } else {
                val value = arrayOf(cf.userValue ?: "")
                customFields.add(CustomFieldsRequest(value = value.toList(), id = cf.id ?: ""))
            }
        }

        // The options list is always sent empty; variant choice travels only through productId.
        val options = ArrayList<String>()

        // productId falls back to -1 when pk is null, and offerPk is always null.
        return AddToCartRequest(
            cartId = cartId,
            productId = pk ?: -1,
            quantity = quantity,
            options = options,
            customFields = customFields,
            offerPk = null
        )
    }
}
