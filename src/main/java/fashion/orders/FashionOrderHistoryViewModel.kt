/*
 * Loads order history in pages of ten through the repository and publishes each page to observers,
 * adding paging on top of the inherited orders-history view model. A nullable marker from each
 * successful response holds the paging position between calls. A first load is skipped once items
 * are held, and a load-more is skipped when no marker remains.
 */
package fashion.orders

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.ordershistory.OrdersHistoryViewModel
import com.elnevik.storefrontapp.data.basket.BasketDataSource
import com.elnevik.storefrontapp.data.ordershistory.OrdersHistoryDataSource
import com.elnevik.storefrontapp.data.ordershistory.models.OrderHistoryItem
import com.elnevik.storefrontapp.data.product.models.Collections
import com.elnevik.storefrontapp.data.remote.RepoErrorResponse
import com.elnevik.storefrontapp.data.remote.RepoSuccessResponse
import com.elnevik.storefrontapp.data.store.StoreDataSource
import kotlinx.coroutines.launch
import ui.base.AppContextWrapper
import livedata.SingleLiveEvent

open class FashionOrderHistoryViewModel(
    private val ctx: AppContextWrapper,
    private val repository: OrdersHistoryDataSource,
    private val basketDataSource: BasketDataSource,
    private val storeDataSource: StoreDataSource
) : OrdersHistoryViewModel(ctx, repository, basketDataSource, storeDataSource) {
    /**
     * Paging cursor from the last successful response; null before any load and whenever a
     * response carries no marker, which stops further load-more calls.
     */
    private var marker: Int? = null

    private val _listFashionOrdersHistoryItems =
        SingleLiveEvent<List<OrderHistoryItem>>()
    val listFashionOrdersHistoryItems: MutableLiveData<List<OrderHistoryItem>> =
        _listFashionOrdersHistoryItems

    private val _orderStatusList = MutableLiveData<List<Collections>>()
    val orderStatusList: LiveData<List<Collections>> = _orderStatusList

    init {
        // The first page is requested as soon as the view model is created.
        loadOrderHistory(false)
    }

    fun loadOrderHistory(isLoadMore: Boolean) {
        // prevent call multi time

        if (!isLoadMore) {
            // A first-load call returns early only when a non-empty page is already held; an empty
            // held list still allows a reload.
            _listFashionOrdersHistoryItems.value?.let {
                if (it.isNotEmpty()) return
            }
        }

        if (isLoadMore && marker == null) {
            return
        }

        viewModelScope.launch {
            showLoading()

            val response = repository.getOrderHistoryWithFilter(
                limit = 10,
                marker = marker
            )

            when (response) {
                is RepoSuccessResponse -> {
                    hideAllProgress()

                    marker = response.body.data.marker
                    // When the page data is null, only the progress and marker change; the list
                    // and flags keep their old values.
                    response.body.data.data?.let { items ->
                        applySelectedCurrency(items)
                        // Each page replaces the published value rather than appending, so
                        // observers receive only the latest page.
                        _listFashionOrdersHistoryItems.value = items
                        // True only for an empty first page, while showEmptyState below also runs
                        // for an empty load-more page.
                        noResultFound.value = !isLoadMore && items.isEmpty()
                        _listFashionOrdersHistoryItems.value?.let { listItems ->
                            if (listItems.isEmpty()) {
                                showEmptyState()
                            }
                        }
                    }
                }
                is RepoErrorResponse -> {
                    handleError(response.error, isLoadMore)
                }
                else -> {
                    hideAllProgress()
                }
            }
        }
    }
}
