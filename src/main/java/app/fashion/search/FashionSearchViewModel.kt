/*
 * Runs paged product searches for a query and publishes the results through single-fire LiveData
 * events. searchFor picks one of four paths: clearing state on a blank query, replaying the cached
 * list, refreshing from the first page, or loading the next page by marker. It then launches one
 * coroutine that calls searchProductByQuery with a page size of 10. Each successful page is run
 * through processProduct, emitted, and appended to localListProduct, and marker moves to the
 * end-of-results marker from the response. A load-more call is ignored while a search is active,
 * and any other search cancels the active one.
 */
package app.fashion.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import app.fashion.koin.FashionBaseViewModel

import com.elnevik.storefrontapp.data.ads.AdsBannerDataSource
import com.elnevik.storefrontapp.data.auth.AuthDataSource
import com.elnevik.storefrontapp.data.basket.BasketDataSource
import com.elnevik.storefrontapp.data.common.CommonDataSource
import com.elnevik.storefrontapp.data.product.ProductDataSource
import com.elnevik.storefrontapp.data.product.models.ListProducts
import com.elnevik.storefrontapp.data.product.models.Product
import com.elnevik.storefrontapp.data.remote.GenericResponse
import com.elnevik.storefrontapp.data.remote.RepoErrorResponse
import com.elnevik.storefrontapp.data.remote.RepoSuccessResponse
import com.elnevik.storefrontapp.data.store.StoreDataSource
import com.elnevik.storefrontapp.data.trackingorder.TrackingOrderDataSource

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import livedata.SingleLiveEvent

import ui.base.AppContextWrapper

class FashionSearchViewModel(
    ctx: AppContextWrapper,
    private val productDataSource: ProductDataSource,
    storeDataSource: StoreDataSource,
    adsBannerDataSource: AdsBannerDataSource,
    authDataSource: AuthDataSource,
    orderTrackingDataSource: TrackingOrderDataSource,
    commonDataSource: CommonDataSource,
    basketDataSource: BasketDataSource
) : FashionBaseViewModel(ctx, productDataSource, storeDataSource, adsBannerDataSource, authDataSource, orderTrackingDataSource, commonDataSource, basketDataSource) {

    // Properties
    private var marker: Int? = null
    /**
     * Holds the latest launched search; it is replaced on each launch.
     */
    private var searchJob: Job? = null

    /**
     * Set by a blank query so that a reply still in flight is dropped instead of refilling the
     * cleared list.
     */
    private var searchQueryCleared = false
    private val _listProduct = SingleLiveEvent<GenericResponse<ListProducts>>()
    val listProduct: SingleLiveEvent<GenericResponse<ListProducts>> = _listProduct

    private val _refreshAdapter = SingleLiveEvent<Boolean>()
    val refreshAdapter: SingleLiveEvent<Boolean> = _refreshAdapter

    /**
     * Holds every page received since the last refresh or clear; it is replayed when searchFor is
     * called again without load-more or refresh.
     */
    private var localListProduct: MutableList<Product> = mutableListOf()
    var noResultFound = SingleLiveEvent<Boolean>()
        private set

    private val _emptyLayout = MutableLiveData<Boolean>()
    val emptyLayout: LiveData<Boolean> = _emptyLayout

    //Actions
    init {
        // The empty layout shows first, since no query has been made yet.
        _emptyLayout.value = true
    }

    fun searchFor(
        query: String?,
        isLoadMore: Boolean,
        isRefresh: Boolean
    ) {
        _emptyLayout.value = query.isNullOrBlank()
        if (query.isNullOrBlank()) {
            searchQueryCleared = true
            localListProduct.clear()
            _listProduct.value = null
            noResultFound.value = false
            _refreshAdapter.value = true
            return
        } else {
            searchQueryCleared = false
        }

        // A plain call while cached results exist re-emits them with the stored marker and makes
        // no request.
        if (!isLoadMore && !isRefresh) {
            if (localListProduct.isNotEmpty()) {
                _listProduct.value = GenericResponse(
                    ListProducts(
                        data = localListProduct,
                        endOfResultsMarker = marker
                    )
                )
                return
            }
        }

        // A refresh restarts paging from the first page, while a load-more with a null marker has
        // no next page and stops here.
        if (isRefresh) {
            localListProduct.clear()
            marker = null

        } else if (isLoadMore && marker == null) return

        // A load-more during an active job is dropped so the same marker is not fetched twice; any
        // other search cancels the running job below.
        if (searchJob?.isActive == true && isLoadMore) return

        if (searchJob?.isActive == true) {
            searchJob?.cancel()
        }

        searchJob = viewModelScope.launch {
            showLoading(isLoadMore)
            val response = productDataSource.searchProductByQuery(
                searchQuery = query, limit = 10,
                marker = marker
            )
            when (response) {
                is RepoSuccessResponse -> {
                    hideAllProgress()
                    val data = response.body
                    if (searchQueryCleared) return@launch

                    val dataList = data.data.data
                    // An empty load-more page leaves the list, marker and no-result flag
                    // unchanged.
                    if (isLoadMore && dataList.isNullOrEmpty()) return@launch

                    // Only a first-page or refresh result asks the adapter to reset before the new
                    // data is posted.
                    if (!isLoadMore)
                        _refreshAdapter.value = true

                    data.data.data?.forEach {
                        processProduct(it)
                    }

                    _listProduct.value = data
                    // A null marker here makes later load-more calls return early at the marker
                    // check.
                    marker = data.data.endOfResultsMarker

                    dataList?.let {
                        localListProduct.addAll(it)
                    }
                    noResultFound.value = dataList.isNullOrEmpty()

                }
                is RepoErrorResponse -> {
                    handleError(response.error, isLoadMore)
                }
            }
        }
    }

}
