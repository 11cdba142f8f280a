/*
 * Turns one order history item into observable pieces for an order details screen: a details
 * string per purchase, payment totals, the order note, a delivery title and address, and whether
 * reorder is shown. setOrder is the entry point. It stores the order in localOrder, copies its
 * purchases into localPurchasesList and launches two coroutines that fill the LiveData fields. The
 * first builds each purchase's fullDetails and then publishes the list. The second applies the
 * selected currency's exchange rate to the order and its adjustments before the totals are read,
 * so that step must stay first; it ends with updateReorderVisibility, which reads localOrder.
 */
package app.fashion.orders

import android.text.SpannableStringBuilder
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.makane.sotcafe.R
import com.elnevik.storefrontapp.data.basket.BasketDataSource
import com.elnevik.storefrontapp.data.checkout.models.CreateOrderResponse
import com.elnevik.storefrontapp.data.checkout.models.EnumDeliveryMethod
import com.elnevik.storefrontapp.data.ordershistory.OrdersHistoryDataSource
import com.elnevik.storefrontapp.data.ordershistory.models.OrderHistoryItem
import com.elnevik.storefrontapp.data.ordershistory.models.Purchase
import com.elnevik.storefrontapp.data.store.StoreDataSource
import com.elnevik.storefrontapp.data.trackingorder.Address
import com.elnevik.storefrontapp.data.trackingorder.EnumOrderState
import fashion.orders.FashionOrderHistoryViewModel
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent
import ui.base.AppContextWrapper

class OrderDetailsViewModel(
    ctx: AppContextWrapper,
    internal val repository: OrdersHistoryDataSource,
    internal val basketDataSource: BasketDataSource,
    private val storeDataSource: StoreDataSource
) : FashionOrderHistoryViewModel(
    ctx,
    repository,
    basketDataSource,
    storeDataSource
) {

    /**
     * Stays null until setOrder runs; updateReorderVisibility treats null as not reorderable.
     */
    internal var localOrder : OrderHistoryItem? = null

    /**
     * Holds total, subtotal and adjustments, in that order, as filled in setOrder.
     */
    private val _orderPaymentSummery = MutableLiveData<Triple<String, String, List<CreateOrderResponse.Adjustment?>?>>()
    val orderPaymentSummery: LiveData<Triple<String, String, List<CreateOrderResponse.Adjustment?>?>> = _orderPaymentSummery

    private val _orderNoteSummery = SingleLiveEvent<String>()
    val orderNoteSummery: LiveData<String> = _orderNoteSummery

    private val _deliveryName = SingleLiveEvent<String>()
    val deliveryName: LiveData<String> = _deliveryName

    /**
     * Holds address title, phone and joined address lines, and is set only for store delivery
     * orders.
     */
    private val _orderAddressSummery = SingleLiveEvent<Triple<String?, String?, String?>>()
    val orderAddressSummery: SingleLiveEvent<Triple<String?, String?, String?>> = _orderAddressSummery

    private val _listPurchases = MutableLiveData<List<Purchase>>()
    val listPurchases = _listPurchases

    /**
     * setOrder clears and refills this list in place, and this same instance is what gets posted
     * to _listPurchases.
     */
    private val localPurchasesList = ArrayList<Purchase>()
    val purchasesList get() = localPurchasesList

    val reorderVisibility = SingleLiveEvent<Boolean>()

    fun setOrder(orderHistoryItem: OrderHistoryItem) {
        this.localOrder = orderHistoryItem
        val list = orderHistoryItem.purchases
        // When purchases is null, the list from any earlier call is kept and listPurchases is not
        // posted again.
        if(list != null) {
            localPurchasesList.clear()
            localPurchasesList.addAll(list)
            viewModelScope.launch {
                localPurchasesList.forEach {
                    // Each attribute adds "key: value, ", so every piece of sb ends with the ", "
                    // separator.
                    val sb = StringBuilder("")
                    it.attributes?.forEach { attr ->
                        sb.append("${attr.key}: ${attr.value}")
                        sb.append(", ")
                    }
                    it.custom_fields?.forEach { cf ->
                        it.custom_fields?.find { cfFromApi -> cfFromApi.id == cf.id }?.let {
                            cf.value = it.value
                        }
                    }
                    it.custom_fields?.forEach { cf ->
                        if (cf.options != null && cf.options?.isNotEmpty() == true) {
                            val sbCf = SpannableStringBuilder()
                            sbCf.append(wrapUnicode("${cf.title ?: ""}"))
                            sbCf.append(": ")
                            cf.value?.forEach {
                                if (!it.isNullOrBlank()) {
                                    cf.options?.find { t -> t.id == it }?.let {
                                        val optionName = it.name ?: ""
                                        sbCf.append(wrapUnicode(optionName))
                                        sbCf.append(", ")
                                    }
                                }
                            }
                            // The field is appended only when its value has content: it is skipped
                            // when value is null, empty or a single blank entry, so ["", "S"] is
                            // still appended.
                            if (!(cf.value.isNullOrEmpty() || (cf.value?.size
                                    ?.equals(1) == true && cf.value!!.get(0).isNullOrBlank()))
                            ) {
                                sb.append(sbCf)
                            }
                        } else {
                            // A field without options is treated as free text and only its first
                            // value entry is shown.
                            if (!(cf.value.isNullOrEmpty() || (cf.value?.size
                                    ?.equals(1) == true && cf.value!!.get(0).isNullOrBlank()))
                            ) {
                                val sbCf = SpannableStringBuilder()
                                sbCf.append(wrapUnicode("${cf.title ?: ""}"))
                                sbCf.append(": ")
                                sbCf.append(wrapUnicode(cf.value?.firstOrNull() ?: ""))
                                sbCf.append(", ")
                                sb.append(sbCf)
                            }
                        }
                    }
                    // Drop the trailing ", " separator
                    if (sb.length > 1) {
                        // Removes the final ", ", e.g. "Color: Red, Size: M, " becomes "Color:
                        // Red, Size: M".
                        sb.setLength(sb.length - 2)
                    }
                    it.fullDetails = sb.toString()
                    calculateNewPrice(null, it)
                }
                // Posted once, after every purchase has its fullDetails set.
                _listPurchases.value = localPurchasesList

            }
        }
        viewModelScope.launch {
            // With no selected currency, the order keeps its existing exchangeRate and
            // newCurrency.
            storeDataSource.getSelectedCurrency()?.let {
                val exchangeList = (storeDataSource.onCurrenciesRateChange.value)?.exchangeList
                // Null when no rate list has been received or it has no entry for this code, and
                // that null is still assigned below.
                val exchangeRateForNewCurrency = exchangeList?.get(it.currencyCode)

                // These fields are set before getTotal and getSubTotal are called for the payment
                // summary below.
                orderHistoryItem.exchangeRate = exchangeRateForNewCurrency
                orderHistoryItem.newCurrency = it.currencyCode

                orderHistoryItem.adjustments?.let { adjustments ->
                    adjustments.forEach { adjustment ->
                        adjustment?.exchangeRate = exchangeRateForNewCurrency
                        adjustment?.selectedCurrency = it.currencyCode
                    }
                }
            }

            // Payment Summery
            _orderPaymentSummery.value = Triple(
                orderHistoryItem.getTotal(),
                orderHistoryItem.getSubTotal(),
                orderHistoryItem.adjustments
            )

            // Order Note
            _orderNoteSummery.value = orderHistoryItem.orderNote

            // Order Address
            updateDeliveryInfo(
                orderHistoryItem.delivery_method,
                orderHistoryItem.address,
                orderHistoryItem.address?.name ?: ""
            )

            // Runs last in this coroutine; localOrder was already assigned at the start of
            // setOrder.
            updateReorderVisibility()
        }
    }

    /**
     * Picks the title by comparing delivery_method with each method's apiKey; a null or unknown
     * method gives an empty title.
     */
    private fun updateDeliveryInfo(delivery_method: String?, address: Address?, addressTitle: String) {
        val deliveryMethodTitle = if (EnumDeliveryMethod.STORE_PICKUP.apiKey() == delivery_method) {
            getContext().getString(R.string.orders_delivery_store_pickup_flat)
        } else if (EnumDeliveryMethod.STORE_VISIT.apiKey() == delivery_method) {
            getContext().getString(R.string.orders_delivery_store_visit_flat)
        } else if (EnumDeliveryMethod.DINE_IN.apiKey() == delivery_method) {
            getContext().getString(R.string.orders_delivery_Dine_in_flat)
        } else if (EnumDeliveryMethod.STORE_DELIVERY.apiKey() == delivery_method) {
            getContext().getString(R.string.delivery_address)
        } else {
            ""
        }

        // Other delivery methods leave orderAddressSummery unchanged, so an address from an
        // earlier order is not cleared.
        if (EnumDeliveryMethod.STORE_DELIVERY.apiKey() == delivery_method) {
            // phone is null when there is no address or its telephone is empty.
            val phone = if(address?.telephone.isNullOrEmpty() || address == null)
                null
            else address?.telephone
            // Joins the non-empty parts with ", ": line1 "5 Main St", empty line2, city "Leeds"
            // and postcode "LS1" give "5 Main St, Leeds, LS1"; a missing line1 leaves a leading ",
            // ".
            val sb = StringBuilder()
            sb.append(address?.line1.orEmpty())
            if (!address?.line2.isNullOrEmpty()) {
                sb.append(", " + address?.line2)
            }
            if (!address?.city.isNullOrEmpty()) {
                sb.append(", " + address?.city)
            }
            if (!address?.country.isNullOrEmpty()) {
                sb.append(", " + address?.country)
            }
            if (!address?.postcode.isNullOrEmpty()) {
                sb.append(", " + address?.postcode)
            }
            val addressLines = sb.toString()
            _orderAddressSummery.value = Triple(addressTitle, phone, addressLines)
        }
        // The title is emitted for every method, after any address summary.
        _deliveryName.value = deliveryMethodTitle
    }

    private fun updateReorderVisibility() {
        // Reorder is shown when the order is cancelled or its state equals DELIVERED's apiKey;
        // otherwise, or when no order is set, it is false.
        val handledValue = localOrder?.let {
            it.cancelled == true ||
                    EnumOrderState.DELIVERED.apiKey() == it.state
        } ?: false

        reorderVisibility.value = handledValue
    }
}
