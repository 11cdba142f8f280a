/*
 * Loads a parent product by key and publishes its stock state, ad banner, pre-filled custom
 * fields, pre-filled variant and price totals through LiveData for the details screen.
 * getParentProductById runs these steps in order: it sets pk and quantity from the cart item being
 * edited or from the product, fills the product's custom fields, computes prices and stores a hash
 * of the current selections in initCustomFieldsHash. preFillCustomFields and
 * applyCustomFieldValues change the custom field objects of parentProduct in place, and the hash,
 * validation and request-building methods read them back. updateButtonDisabled only gives
 * meaningful results after a load has set the baseline hash.
 */
package app.fashion.details

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.elnevik.storefrontapp.data.ads.AdBanner
import com.elnevik.storefrontapp.data.ads.AdsBannerDataSource
import com.elnevik.storefrontapp.data.basket.BasketDataSource
import com.elnevik.storefrontapp.data.basket.models.AddToCartRequest
import com.elnevik.storefrontapp.data.basket.models.CartItem
import com.elnevik.storefrontapp.data.basket.models.CustomFieldsRequest
import com.elnevik.storefrontapp.data.product.ProductDataSource
import com.elnevik.storefrontapp.data.product.models.CustomField
import com.elnevik.storefrontapp.data.product.models.EnumCustomFields
import com.elnevik.storefrontapp.data.product.models.Option
import com.elnevik.storefrontapp.data.product.models.Product
import com.elnevik.storefrontapp.data.remote.RepoErrorResponse
import com.elnevik.storefrontapp.data.remote.RepoSuccessResponse
import com.elnevik.storefrontapp.data.store.StoreDataSource
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent
import ui.base.AppContextWrapper
import ui.base.BaseViewModel

/**
 * View model of the fashion product details screen: loads the parent product with its
 * variants, pre-fills custom fields and the variant from a cart item and computes the
 * final price.
 */
internal open class FashionDetailsViewModel(
    private val context: AppContextWrapper,
    private val productDataSource: ProductDataSource,
    internal val basketDataSource: BasketDataSource,
    private val storeDataSource: StoreDataSource,
    private val adsBannerDataSource: AdsBannerDataSource,
) : BaseViewModel(context, storeDataSource) {

    /**
     * Product key sent in the add-to-cart request: the cart item's product key when editing,
     * otherwise the parent's key; buildAddToCartRequest sends -1 when it is null.
     */
    var pk: Int? = null

    /**
     * Only initWithCartItem assigns it. A non-null value switches the pre-fill, button and price
     * methods into editing mode.
     */
    var cartItem: CartItem? = null
        private set

    /**
     * Stays true until the first successful load finishes. While it is true and a cart item is
     * being edited, the add button is forced disabled.
     */
    var isFirstOpen = true

    var parentProduct: Product? = null
    var selectedVariant: Product? = null
    /**
     * Snapshot of the previous product's custom fields, taken before a reload replaces
     * parentProduct, so the user's choices can be copied onto the newly fetched fields.
     */
    private var selectedCustomFields: List<CustomField>? = null
    /**
     * Extra prices keyed by name. Only the values are used: they are summed and added to the unit
     * price.
     */
    private var customFieldsPriceMap: HashMap<String, Double>? = null
    internal var quantity = 1

    internal var jobProductById: Job? = null

    /**
     * The Boolean is true when preFillSelectedVariant found and emitted a variant.
     */
    val _onProduct = MutableLiveData<Pair<Product, Boolean>>()
    val onProduct: LiveData<Pair<Product, Boolean>> = _onProduct

    internal val _onUserSelectVariant = MutableLiveData<Product>()
    val onUserSelectVariant: LiveData<Product> = _onUserSelectVariant

    internal val _outOfStock = MutableLiveData<Boolean>()
    val outOfStock: LiveData<Boolean> = _outOfStock

    /**
     * Holds whether a cart item is being edited, the total price and the currency.
     */
    private val _onUpdateFinalPrice = MutableLiveData<Triple<Boolean, Double, String?>>()
    val onUpdateFinalPrice: LiveData<Triple<Boolean, Double, String?>> = _onUpdateFinalPrice

    val _onButtonDisabled = MutableLiveData<Boolean>()
    val onButtonDisabled: LiveData<Boolean> = _onButtonDisabled

    private val _adsBanner = MutableLiveData<AdBanner>()
    val adsBanner: LiveData<AdBanner> = _adsBanner

    private val _onPreFilledCustomFieldsFounded = MutableLiveData<Pair<List<CustomField>, String?>>()
    val onPreFilledCustomFieldsFounded: LiveData<Pair<List<CustomField>, String?>> =
        _onPreFilledCustomFieldsFounded

    private val _onPreFilledVariant = MutableLiveData<Product>()
    val onPreFilledVariant: LiveData<Product> = _onPreFilledVariant

    private val _onVariantPricesChanged = MutableLiveData<Pair<String?, String?>>()
    val onVariantPricesChanged: LiveData<Pair<String?, String?>> = _onVariantPricesChanged

    internal val _validateVariants = SingleLiveEvent<Product>()
    val validateVariants: LiveData<Product> = _validateVariants

    internal val _validateCustomField = SingleLiveEvent<CustomField>()
    val validateCustomField: LiveData<CustomField> = _validateCustomField

    internal val _onAddedToCart = SingleLiveEvent<Boolean>()
    val onAddedToCart: LiveData<Boolean> = _onAddedToCart

    fun getParentProductById(parentProductPk: Int) {
        // Each call starts a new coroutine and overwrites jobProductById without cancelling the
        // earlier job.
        jobProductById = viewModelScope.launch {
            showLoading()
            // Must run before parentProduct is replaced below, so that on reload it still holds
            // the old field objects. On the first load it is null.
            selectedCustomFields = parentProduct?.customFields

            when (val response = productDataSource.getProductById(parentProductPk)) {
                is RepoSuccessResponse -> {
                    val responseProduct = response.body.data
                    parentProduct = responseProduct
                    // Runs for the parent and then for each variant; if variants is null, only the
                    // parent is processed.
                    calculateNewPrice(responseProduct)
                    responseProduct.variants?.forEach { calculateNewPrice(it) }

                    // When editing, the cart item's product key may be a variant key, and its
                    // quantity falls back to 1 when missing.
                    if (cartItem != null) {
                        pk = cartItem?.product?.pk
                        quantity = cartItem?.quantity ?: 1
                    } else {
                        pk = parentProduct?.pk
                        quantity = 1
                    }

                    // Elvis binds tighter than <=, so a missing quantity counts as 0. With
                    // tracking on, quantity 0 or null gives true and quantity 3 gives false; with
                    // tracking off the result is always false.
                    _outOfStock.value = parentProduct != null &&
                            parentProduct?.trackQuantity == true &&
                            parentProduct?.quantity ?: 0 <= 0
                    _onButtonDisabled.value = _outOfStock.value == true

                    // On the first open of a cart item nothing has changed yet, so the button
                    // starts disabled until updateButtonDisabled detects an edit.
                    if (cartItem != null && isFirstOpen) {
                        _onButtonDisabled.value = true
                    }

                    // This call suspends, so the pre-fill and price steps below wait until the
                    // banner request returns.
                    loadAdsBanner()

                    preFillCustomFields()
                    updatePrices()
                    parentProduct?.let {
                        _onProduct.value = it to preFillSelectedVariant()
                    }

                    // If no variant was pre-filled while editing, the variant is looked up by the
                    // cart item's product key instead.
                    if (_onProduct.value?.second == false && cartItem != null) {
                        preFillVariant()
                    }

                    isFirstOpen = false
                    // Taken after pre-filling, so the baseline already includes the cart item's
                    // values, and later comparisons detect only the user's changes.
                    initCustomFieldsHash = buildCustomFieldsHash()

                    hideAllProgress()
                }

                is RepoErrorResponse -> handleError(response.error, false)

                else -> hideAllProgress()
            }
        }
    }

    /** Applies the variant the user chose, once the product request running has finished. */
    fun setUserSelectedVariant(product: Product) {
        viewModelScope.launch { applySelectedVariant(product) }
    }

    /** Adds the product to the cart (or changes the cart item being edited). */
    fun addToCart() {
        viewModelScope.launch { addToCartRequest() }
    }

    fun initWithCartItem(parentProductPk: Int?, cartItem: CartItem?) {
        // Uses the explicit key, otherwise the cart item's parent_pk. If both are null, nothing
        // loads and cartItem is left unchanged.
        val id = parentProductPk ?: cartItem?.product?.parent_pk ?: return
        this.cartItem = cartItem
        getParentProductById(id)
    }

    /**
     * The button is disabled only when a cart item is being edited and both the fields and the
     * variant still match it. With no cart item, variantTheSame is false, so the button is
     * enabled. When out of stock, the earlier disabled state is kept.
     */
    fun updateButtonDisabled() {
        if (_outOfStock.value == true) return
        val customFieldTheSame = initCustomFieldsHash == buildCustomFieldsHash()
        val variantTheSame = cartItem != null && cartItem?.product?.pk == selectedVariant?.pk
        _onButtonDisabled.value = customFieldTheSame && variantTheSame
    }

    fun reloadParentProduct() {
        // Does nothing before a product has loaded successfully.
        val id = parentProduct?.pk ?: return
        getParentProductById(id)
    }

    fun setCustomFieldsPriceMap(priceMap: HashMap<String, Double>) {
        // Replaces the whole map and recomputes the total at once.
        customFieldsPriceMap = priceMap
        updatePrices()
    }

    fun preFillCustomFields() {
        // Editing: each product field whose id matches a cart field takes that field's flatPrice
        // and value. Fields absent from the cart item are left out of the emitted list. If the
        // cart item has no fields, nothing is emitted.
        if (cartItem != null) {
            val selectedFields = cartItem?.customFields
            if (selectedFields.isNullOrEmpty()) return

            val filteredFields = ArrayList<CustomField>()

            parentProduct?.customFields?.let { productFields ->
                for (i in productFields.indices) {
                    for (j in selectedFields.indices) {
                        if (productFields[i].id == selectedFields[j].id) {
                            productFields[i].flatPrice = selectedFields[j].flatPrice
                            productFields[i].value = selectedFields[j].value
                            filteredFields.add(productFields[i])
                        }
                    }
                }
            }

            applyCustomFieldValues(filteredFields)
            _onPreFilledCustomFieldsFounded.value =
                filteredFields to parentProduct?.price?.currency
        } else {
            // Not editing: choices are copied from the snapshot. Option fields get the ids of
            // their selected options, and other fields get userValue as a one-element list. On a
            // first load the snapshot is null, so every field is skipped.
            parentProduct?.customFields?.let { fields ->
                for (customField in fields) {
                    val selectedFields = selectedCustomFields ?: continue

                    for (selectedField in selectedFields) {
                        if (customField.id != selectedField.id) continue

                        if (!selectedField.options.isNullOrEmpty() == true) {
                            val valueList = selectedField.options?.filter { it.isSelected }
                                ?.map { it.id ?: "" }
                                ?.toMutableList()
                                ?: mutableListOf()
                            // A single empty id stands for "nothing selected", the same shape that
                            // buildAddToCartRequest sends.
                            if (valueList.isEmpty()) valueList.add("")
                            customField.value = valueList
                        } else {
                            customField.value = mutableListOf(selectedField.userValue.orEmpty())
                        }

                        customField.flatPrice = selectedField.flatPrice
                    }
                }

                applyCustomFieldValues(fields)
                _onPreFilledCustomFieldsFounded.value = fields to parentProduct?.price?.currency
            }
        }
    }

    /**
     * Editing: only when a variant was already selected, as on reload, is it looked up again in
     * the fresh variants list by the cart product key. Not editing: the current selectedVariant
     * object is emitted as it is. Returns true only when a variant was emitted.
     */
    fun preFillSelectedVariant(): Boolean {
        if (cartItem != null) {
            if (selectedVariant != null) {
                selectedVariant = parentProduct?.variants?.firstOrNull {
                    it?.pk == cartItem?.product?.pk
                }
                return selectedVariant?.let { variant ->
                    _onPreFilledVariant.value = variant
                    true
                } ?: false
            }
            // Editing with no variant chosen yet returns false, which makes getParentProductById
            // call preFillVariant.
            return false
        }
        return selectedVariant?.let {
            _onPreFilledVariant.value = it
            true
        } ?: false
    }

    /**
     * Turns stored value lists into UI state. For a dropdown, userValue becomes the name of the
     * option whose id equals the first value. For every option field, options whose ids appear in
     * value are marked selected; blank or unknown ids are skipped, and no option is ever unmarked.
     */
    fun applyCustomFieldValues(fields: List<CustomField>) {
        for (field in fields) {
            if (!field.options.isNullOrEmpty() == true) {
                if (field.enumFieldsType == EnumCustomFields.UI_DROPDOWN) {
                    if (!field.value.isNullOrEmpty()) {
                        val selectedOption = field.options?.firstOrNull {
                            it.id == field.value?.get(0)
                        }
                        field.userValue = selectedOption?.name
                    }
                }

                val selectedOptions = mutableListOf<Option>()
                field.value?.forEach { id ->
                    if (id.isBlank()) return@forEach
                    val option = field.options?.firstOrNull { it.id == id } ?: return@forEach
                    selectedOptions.add(option)
                }

                field.options?.forEach { option ->
                    selectedOptions.firstOrNull { it.id == option.id }?.let { it.isSelected = true }
                }
            } else if (!field.value.isNullOrEmpty()) {
                // A single blank value means nothing was entered, so userValue keeps its old
                // value. Otherwise the values are joined with ", ", so ["a","b"] becomes "a, b".
                if (field.value?.size == 1 && (field.value?.get(0) ?: "").isBlank()) continue
                field.userValue = field.value?.joinToString()
            }
        }
    }

    fun preFillVariant() {
        if (cartItem != null) {
            // Becomes null when no variant matches the cart item's product key; in that case
            // nothing is emitted.
            selectedVariant = parentProduct?.variants?.firstOrNull {
                it?.pk == cartItem?.product?.pk
            }
            selectedVariant?.let {
                _onPreFilledVariant.value = it
            }
        }
    }

    fun updatePrices() {
        // Emits the promotion price, plus the regular price only when a promotion exists.
        selectedVariant?.let { variant ->
            _onVariantPricesChanged.value = Pair(
                variant.promotionsPrice,
                if (variant.promotions != null) variant.price?.value else null,
            )
        }

        // The unit price is the promotion's newPrice times its exchangeRate when promoted,
        // otherwise amount times exchangeRate. A missing rate counts as 1.0 and a missing price as
        // 0.0. Example: amount 20, rate 1.5, quantity 2 and map values 3 and 2 give (30 + 5) × 2 =
        // 70.
        val product = selectedVariant ?: parentProduct
        product?.let { item ->
            val price = if (item.promotions != null) {
                item.promotions?.newPrice?.toDouble()?.times(item.promotions?.exchangeRate ?: 1.0)
            } else {
                item.price?.amount?.toDouble()?.times(item.price?.exchangeRate ?: 1.0)
            } ?: 0.0

            var totalCustomFieldsPrice = 0.0
            val map = customFieldsPriceMap
            if (!map.isNullOrEmpty()) {
                map.forEach { (_, value) -> totalCustomFieldsPrice += value }
                _onUpdateFinalPrice.value = Triple(
                    cartItem != null,
                    (price + totalCustomFieldsPrice) * quantity,
                    item.price?.finalCurrency,
                )
            } else {
                _onUpdateFinalPrice.value = Triple(
                    cartItem != null,
                    price * quantity,
                    item.price?.finalCurrency,
                )
            }
        }
    }

    /**
     * Baseline captured at the end of each successful load and compared by updateButtonDisabled.
     */
    var initCustomFieldsHash: String? = null

    /**
     * Concatenates, in field order, the selected option ids of option fields and the userValue of
     * the other fields, with no separators between them.
     */
    fun buildCustomFieldsHash(): String {
        val currentValues = StringBuilder()
        parentProduct?.customFields?.let { fields ->
            for (customFields in fields) {
                if (!customFields.options.isNullOrEmpty() == true) {
                    customFields.options?.forEach { significantOption ->
                        if (significantOption.isSelected) {
                            currentValues.append(significantOption.id ?: "")
                        }
                    }
                    continue
                }
                currentValues.append(customFields.userValue ?: "")
            }
        }
        return currentValues.toString()
    }

    private suspend fun loadAdsBanner() {
        when (val response = adsBannerDataSource.getAdsBanner()) {
            is RepoSuccessResponse -> {
                // On error the banner keeps its previous value.
                _adsBanner.value = response.body.data
            }

            is RepoErrorResponse -> {}

            else -> {}
        }
    }

    internal suspend fun resolveCartId(): String? {
        // The stored cart id for the current branch is used first. Otherwise a cart is
        // initialized; on failure the error is reported and null is returned.
        val cartId = basketDataSource.getCartId(storeDataSource.getCurrentBranchId())
        if (cartId != null) return cartId

        // No cart stored for the current branch yet: create one
        return when (val response = basketDataSource.initializeCart(storeDataSource.getCurrentBranchId())) {
            is RepoSuccessResponse -> response.body.data.id
            is RepoErrorResponse -> {
                handleError(response.error, true, null)
                null
            }
            else -> null
        }
    }

    internal fun findInvalidCustomField(): CustomField? {
        // Returns the first enabled field, in list order, that breaks a rule, or null if none
        // does.
        val fields = parentProduct?.customFields?.filter { it.enabled == true } ?: return null

        for (customField in fields) {
            if (!customField.options.isNullOrEmpty() == true) {
                // Option fields are checked when they are checkboxes (even optional ones) or when
                // required is not explicitly false. Fields with no enabled option are skipped.
                if (customField.enumFieldsType == EnumCustomFields.UI_CHECKBOX || customField.required != false) {
                    // a field whose options are all disabled is skipped
                    val disabled = customField.options?.any { it.enabled == true } != true
                    if (disabled) continue

                    val selectedOptions = customField.options?.let { options ->
                        options.filter { it.isSelected }
                    } ?: continue

                    if (customField.enumFieldsType == EnumCustomFields.UI_CHECKBOX || selectedOptions.isNotEmpty()) {
                        if (customField.enumFieldsType == EnumCustomFields.UI_CHECKBOX) {
                            if (selectedOptions.isNotEmpty()) {
                                // A bound of 0 or null counts as unset. With max 2 and no min, 3
                                // selections is invalid. With min 1 and max 3, 4 selections is
                                // invalid.
                                val maxConfigured = (customField.maxSelectionNum ?: -1) > 0
                                val minConfigured = (customField.minSelectionNum ?: -1) > 0
                                val totalSelected = selectedOptions.size

                                if (maxConfigured && !minConfigured) {
                                    if (totalSelected > (customField.maxSelectionNum ?: -1)) return customField
                                }
                                if (!maxConfigured && minConfigured && totalSelected < customField.minSelectionNum ?: -1) {
                                    return customField
                                }
                                if (maxConfigured && minConfigured &&
                                    (totalSelected < customField.minSelectionNum ?: -1 ||
                                            totalSelected > (customField.maxSelectionNum ?: -1))
                                ) {
                                    return customField
                                }
                            } else if (customField.required == true) {
                                return customField
                            }
                        }
                    } else {
                        // non-checkbox field with nothing selected
                        return customField
                    }
                }
            } else if (customField.userValue.isNullOrEmpty() && customField.required == true) {
                return customField
            }
        }
        return null
    }

    internal fun buildAddToCartRequest(cartId: String): AddToCartRequest {
        // Adds one entry for every custom field, enabled or not. Option fields send their selected
        // ids, or [""] when none is selected; other fields send userValue or "". A missing field
        // id is sent as "".
        val customFieldRequests = arrayListOf<CustomFieldsRequest>()

        parentProduct?.customFields?.let { fields ->
            for (customField in fields) {
                if (!customField.options.isNullOrEmpty() == true) {
                    val values = mutableListOf<String>()
                    customField.options?.forEach { option ->
                        if (option.isSelected) values.add(option.id ?: "")
                    }
                    if (values.isEmpty()) values.add("")
                    customFieldRequests.add(
                        CustomFieldsRequest(values, customField.id ?: ""),
                    )
                } else {
                    val value = customField.userValue ?: ""
                    customFieldRequests.add(
                        CustomFieldsRequest(mutableListOf(value), customField.id ?: ""),
                    )
                }
            }
        }

        return AddToCartRequest(
            cartId,
            pk ?: -1,
            quantity,
            arrayListOf(),
            customFieldRequests,
            null,
        )
    }
}
