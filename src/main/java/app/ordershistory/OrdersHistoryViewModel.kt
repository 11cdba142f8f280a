/*
 * Drives the orders history screen: it pages through past orders ten at a time, converts their
 * totals into the shopper's selected currency, and reorders a past order into the basket. Paging
 * depends on the marker that each response returns. Once a response gives no marker, load-more
 * requests stop. A reorder first makes sure a cart exists for the current branch, then sends the
 * request and pushes the returned cart into the basket.
 */
package app.ordershistory

import android.util.Log

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.elnevik.storefrontapp.data.basket.BasketDataSource
import com.elnevik.storefrontapp.data.ordershistory.OrdersHistoryDataSource
import com.elnevik.storefrontapp.data.ordershistory.models.OrderHistoryItem
import com.elnevik.storefrontapp.data.ordershistory.models.ReorderRequest
import com.elnevik.storefrontapp.data.remote.RepoEmptyResponse
import com.elnevik.storefrontapp.data.remote.RepoErrorResponse
import com.elnevik.storefrontapp.data.remote.RepoSuccessResponse
import com.elnevik.storefrontapp.data.store.StoreDataSource
import livedata.SingleLiveEvent
import com.makane.sotcafe.R
import kotlinx.coroutines.launch
import ui.base.AppContextWrapper
import ui.base.BaseViewModel

open class OrdersHistoryViewModel(
    ctx: AppContextWrapper,
    private val repository: OrdersHistoryDataSource,
    private val basketDataSource: BasketDataSource,
    private val storeDataSource: StoreDataSource,
) : BaseViewModel(ctx, storeDataSource) {

    /**
     * Paging cursor sent with each request; null before the first load and whenever the server
     * returns none.
     */
    private var marker: Int? = null
    val noResultFound = SingleLiveEvent<Boolean>()

    private val _listOrdersHistoryItems =
        SingleLiveEvent<List<OrderHistoryItem>>()
    val listOrdersHistoryItems: MutableLiveData<List<OrderHistoryItem>> = _listOrdersHistoryItems

    // Internal mutable — for setting values inside the ViewModel
    private val _onReorderSuccess = androidx.lifecycle.MutableLiveData<Boolean>()
    val onReorderSuccess: MutableLiveData<Boolean> = _onReorderSuccess

    val mutableOnReorderSuccess: androidx.lifecycle.MutableLiveData<Boolean> get() = _onReorderSuccess

    fun loadOrdersHistory(isLoadMore: Boolean) {
        // An initial load is skipped while items are already held, so a screen that is recreated
        // keeps the current page instead of fetching it again.
        if (isLoadMore.not() && !_listOrdersHistoryItems.value.isNullOrEmpty()) {
            return
        }
        // Load-more runs only with a non-null marker; an initial load runs regardless.
        if (isLoadMore.not() || marker != null) {
            viewModelScope.launch {
                repository
                    .getOrdersHistory(10, marker)
                    .let { response ->
                        when (response) {
                            is RepoSuccessResponse -> {
                                hideAllProgress()
                                Log.d(
                                    "OrdersHistoryViewModel",
                                    "getOrdersHistory: page number ${response.body.data.marker} ${response.body.data.data}"
                                )
                                // Stored even when the page data is null, so a null marker here
                                // disables further load-more calls.
                                marker = response.body.data.marker
                                response.body.data.data?.let { data ->
                                    applySelectedCurrency(data)
                                    // Replaces the value with this page alone rather than
                                    // appending, so observers must merge the pages themselves.
                                    _listOrdersHistoryItems.value = data
                                    // True only for an empty initial load: isLoadMore=false and an
                                    // empty list give !(false||false)=true, while an empty
                                    // load-more page gives false.
                                    noResultFound.value =
                                        !(isLoadMore || data.isNotEmpty())
                                    // This checks the page just published, so an empty load-more
                                    // page also triggers the empty state.
                                    if (_listOrdersHistoryItems.value?.isEmpty() == true) {
                                        showEmptyState()
                                    }
                                }
                            }

                            is RepoErrorResponse -> {
                                handleError(response.error, true)
                            }

                            is RepoEmptyResponse -> {
                                showEmptyState()
                            }
                        }
                    }
            }
        }
    }

    /** Sets the exchange rate of the currency the shopper selected on [orders], whose totals then show in it. */
    suspend fun applySelectedCurrency(orders: List<OrderHistoryItem>) {
        // Orders stay unchanged when no currency is selected or no rate is known for its code.
        val selected = storeDataSource.getSelectedCurrency() ?: return
        val rate = storeDataSource.onCurrenciesRateChange.value?.exchangeList?.get(selected.currencyCode) ?: return
        orders.forEach {
            it.exchangeRate = rate
            it.newCurrency = selected.currencyCode
        }
    }

    /**
     * Returns the branch's existing cart id, otherwise the id of a newly initialised cart; null
     * after an error or an empty response.
     */
    suspend fun ensureCartId(): String? {
        val cartId = basketDataSource.getCartId(storeDataSource.getCurrentBranchId())
        if (cartId != null) return cartId

        val response = basketDataSource.initializeCart(storeDataSource.getCurrentBranchId())
        return when (response) {
            is RepoSuccessResponse -> response.body.data.id
            is RepoErrorResponse -> {
                handleError(response.error, true)
                null
            }
            else -> null
        }
    }

    fun hasCartItems(): Boolean {
        // False when the cart value is null, has null items, or has no items.
        return !basketDataSource.getOnCart().value?.items.isNullOrEmpty()
    }

    /**
     * clearExistingItems is passed through in the request, so the server decides whether the
     * current basket contents are kept.
     */
    fun reorder(item: OrderHistoryItem, clearExistingItems: Boolean) {
        viewModelScope.launch {
            showLoading()
            val cartId = ensureCartId()

            // Hides the loading shown above, because the early return skips the later
            // hideAllProgress calls.
            if (cartId == null) {
                hideAllProgress()
                toastRid.value = Pair(R.string.error_general, false)
                return@launch
            }

            val request = ReorderRequest(
                item.id,
                cartId,
                clearExistingItems
            )

            when (val response = repository.reorder(request)) {
                is RepoSuccessResponse -> {
                    hideAllProgress()
                    // Uses the cart returned by the reorder response so the local basket matches
                    // the server.
                    basketDataSource.updateReOrderCart(response.body.data.cart)
                    toastRid.value = Pair(R.string.reorder_sucessfully, true)
                    // Assigned only on success; neither failure branch touches it.
                    mutableOnReorderSuccess.value = true
                }
                is RepoErrorResponse -> {
                    handleError(response.error, true)
                }
                else -> {
                    hideAllProgress()
                    toastRid.value = Pair(R.string.error_general, false)
                }
            }
        }
    }

}
