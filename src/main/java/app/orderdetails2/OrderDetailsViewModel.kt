/*
 * Turns one order-history item into display state for an order-details screen and lets the user
 * reorder it. setOrder must be called first. It stores the order, passes each purchase through
 * calculateNewPrice and publishes the list. It also writes the selected currency's rate onto the
 * order and its adjustments, then publishes payment, note, name, address and reorder-visibility
 * values. reorder uses the stored order's id and a cart id from ensureCartId, and reports through
 * the loading, toast and success values.
 */
package app.orderdetails2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.ordershistory.OrdersHistoryViewModel
import com.makane.sotcafe.R
import com.elnevik.storefrontapp.data.basket.BasketDataSource
import com.elnevik.storefrontapp.data.checkout.models.CreateOrderResponse
import com.elnevik.storefrontapp.data.checkout.models.EnumDeliveryMethod
import com.elnevik.storefrontapp.data.ordershistory.OrdersHistoryDataSource
import com.elnevik.storefrontapp.data.ordershistory.models.OrderHistoryItem
import com.elnevik.storefrontapp.data.ordershistory.models.Purchase
import com.elnevik.storefrontapp.data.ordershistory.models.ReorderRequest
import com.elnevik.storefrontapp.data.remote.RepoErrorResponse
import com.elnevik.storefrontapp.data.remote.RepoSuccessResponse
import com.elnevik.storefrontapp.data.store.StoreDataSource
import com.elnevik.storefrontapp.data.store.models.EnumStoreMode
import com.elnevik.storefrontapp.data.trackingorder.Address
import com.elnevik.storefrontapp.data.trackingorder.EnumOrderState
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent
import ui.base.AppContextWrapper

class OrderDetailsViewModel(
    private val appContextWrapper: AppContextWrapper,
    private val repository: OrdersHistoryDataSource,
    private val basketDataSource: BasketDataSource,
    private val storeDataSource: StoreDataSource
) : OrdersHistoryViewModel(appContextWrapper, repository, basketDataSource, storeDataSource) {
    /**
     * Holds total, subtotal and adjustments, in that order, as filled by setOrder.
     */
    private val _orderPaymentSummery = MutableLiveData<Triple<String, String, List<CreateOrderResponse.Adjustment?>?>>()
    val orderPaymentSummery: LiveData<Triple<String, String, List<CreateOrderResponse.Adjustment?>?>> = _orderPaymentSummery
    private val _orderNoteSummery = SingleLiveEvent<String>()
     val orderNoteSummery: LiveData<String> = _orderNoteSummery

    private val _name = SingleLiveEvent<String?>()
    val name: LiveData<String?> = _name
    /**
     * Holds the delivery-method label, an optional telephone and the formatted address.
     */
    private val _orderAddressSummery = SingleLiveEvent<Triple<String, String?, String?>>()
    val orderAddressSummery: SingleLiveEvent<Triple<String, String?, String?>> = _orderAddressSummery
    private val _listPurchases = MutableLiveData<List<Purchase>>()
    val listPurchases: MutableLiveData<List<Purchase>> = _listPurchases
    /**
     * Working copy of the order's purchases, cleared and refilled on each setOrder; this same list
     * instance is what _listPurchases receives.
     */
    private val localPurchasesList = ArrayList<Purchase>()
    val reorderVisibility = SingleLiveEvent<Boolean>()

    /**
     * Set by setOrder; if it was never called, reorder sends a null order id and reorder
     * visibility stays unset.
     */
    private var localOrder: OrderHistoryItem? = null

    //set Order here in the viewModel
    fun setOrder(item: OrderHistoryItem) {
        localOrder = item

        val purchases: List<Purchase>? = item.purchases
        // When purchases is null, the previous list is kept and _listPurchases is not updated.
        if (purchases != null) {
            localPurchasesList.clear()
            localPurchasesList.addAll(purchases)
            viewModelScope.launch {
                val it = localPurchasesList.iterator()
                while (it.hasNext()) {
                    calculateNewPrice(null, it.next())
                }
                _listPurchases.value = localPurchasesList
            }
        }

        viewModelScope.launch {
            val selectedCurrency = storeDataSource.getSelectedCurrency()
            if (null != selectedCurrency) {
                // Looked up by currency code in the latest rates map; it is null when no rates are
                // loaded or the code is absent, and that null is still written onto the order.
                val rate = storeDataSource.onCurrenciesRateChange.value?.exchangeList?.get(selectedCurrency.currencyCode)
                item.exchangeRate = rate
                item.newCurrency = selectedCurrency.currencyCode
                item.adjustments?.forEach { adj ->
                    adj?.exchangeRate = rate
                    adj?.selectedCurrency = selectedCurrency.currencyCode
                }
            }

            // Published only after the rate and currency are written onto the item and its
            // adjustments, so the totals are read after that update.
            _orderPaymentSummery.value = Triple(
                item.getTotal(),
                item.getSubTotal(),
                item.adjustments
            )
            _orderNoteSummery.value = item.orderNote

            // In other store modes _name is not set here and keeps any earlier value.
            if (appContextWrapper.getStoreMode() == EnumStoreMode.STANDARD)
                _name.value = item.address?.name

            updateOrderAddressSummery(item.delivery_method, item.address)
            updateReorderVisibility()
        }
    }

    private fun updateOrderAddressSummery(deliveryMethod: String?, address: Address?) {
        var primaryText = ""
        var secondaryText: String? = null
        var mAddress: String? = ""

        // A delivery method matching none of these branches leaves primaryText empty and
        // secondaryText null; a telephone is shown only for STORE_DELIVERY.
        if (deliveryMethod == EnumDeliveryMethod.STORE_PICKUP.apiKey()) {
            primaryText = getContext().getString(R.string.orders_delivery_store_pickup_flat)
        } else if (deliveryMethod == EnumDeliveryMethod.STORE_VISIT.apiKey()) {
            primaryText = getContext().getString(R.string.orders_delivery_store_visit_flat)
        } else if (deliveryMethod == EnumDeliveryMethod.DINE_IN.apiKey()) {
            primaryText = getContext().getString(R.string.orders_delivery_Dine_in_flat)
        } else if (deliveryMethod == EnumDeliveryMethod.STORE_DELIVERY.apiKey()) {
            primaryText = getContext().getString(R.string.delivery_address)
            secondaryText = if (!address?.telephone.isNullOrEmpty()) address?.telephone else null
        }

        // In FLAT mode, line1 "5 Main St" and line2 "Flat 2" give "5 Main St,\nFlat 2". With line2
        // empty only line1 is used, which is null for a null address.
        mAddress = if (appContextWrapper.getStoreMode() == EnumStoreMode.FLAT) {
            if (address?.line2.isNullOrEmpty() == true) {
                address?.line1
            } else {
                address?.line1 + ",\n" + address?.line2
            }
        } else {

            // Joins the non-empty parts with ", ". For example, line1 "5 Main St", city "Leeds"
            // and postcode "LS1" give "5 Main St, Leeds, LS1". A null address gives an empty
            // string.
            StringBuilder().apply {
                append(address?.line1.orEmpty())
                if (address?.line2.isNullOrEmpty() == false)
                    append(", " + address?.line2)
                if (address?.city.isNullOrEmpty() == false)
                    append(", " + address?.city)
                if (address?.country.isNullOrEmpty() == false)
                    append(", " + address?.country)
                if (address?.postcode.isNullOrEmpty() == false)
                    append(", " + address?.postcode)
            }.toString()
        }

        _orderAddressSummery.value = (Triple(primaryText, secondaryText, mAddress))
    }

    // Reorder is offered only for cancelled or delivered orders
    private fun updateReorderVisibility() {
        // True when the order is flagged cancelled or its state equals the DELIVERED api key, and
        // false when no order is stored.
        val orderforReorder = localOrder?.cancelled == true || EnumOrderState.DELIVERED.apiKey() == localOrder?.state ?: false

        reorderVisibility.value = (orderforReorder)
    }


    fun reorder(clearExistingItems: Boolean) {
        viewModelScope.launch {
            showLoading()
            val cartId = ensureCartId()

            // Without a cart id, no request is sent, so the user only sees the general error.
            if (cartId == null) {
                hideAllProgress()
                toastRid.value = Pair(R.string.error_general, false)
                return@launch
            }

            val reorderRequest = ReorderRequest(
                orderId = localOrder?.id,
                cartId = cartId,
                clearExistingItems = clearExistingItems
            )
            val result = repository.reorder(reorderRequest)
            when (result) {
                is RepoSuccessResponse -> {
                    hideAllProgress()
                    // The returned cart is pushed to the basket before success is signalled and
                    // the toast is shown.
                    basketDataSource.updateReOrderCart(result.body.data.cart)
                    mutableOnReorderSuccess.value = true
                    toastRid.value = Pair(R.string.reorder_sucessfully, true)

                }
                is RepoErrorResponse -> {
                    // Progress is not hidden here and is left to handleError.
                    handleError(result.error, true)
                }
                else -> {
                    hideAllProgress()
                    toastRid.value = Pair(R.string.error_general, false)
                }

            }
        }
    }

}
