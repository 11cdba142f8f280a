/*
 * Backs the flat home screen on top of BaseHomeViewModel: it loads the collection list, polls the
 * last order every minute, and pages through the products of one selected collection. Each load
 * runs in viewModelScope, publishes through LiveData, and passes errors to the base handleError.
 * Product paging keeps state across calls in the selected slug, a marker for the next page and the
 * running job. loadMoreProducts only has something to load after selectCollection has brought in a
 * page that returned a marker.
 */
package ui.home.flat

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.elnevik.storefrontapp.data.ads.AdsBannerDataSource
import com.elnevik.storefrontapp.data.auth.AuthDataSource
import com.elnevik.storefrontapp.data.basket.BasketDataSource
import com.elnevik.storefrontapp.data.common.CommonDataSource
import com.elnevik.storefrontapp.data.product.ProductDataSource
import com.elnevik.storefrontapp.data.product.models.Collections
import com.elnevik.storefrontapp.data.product.models.Product
import com.elnevik.storefrontapp.data.remote.GenericResponse
import com.elnevik.storefrontapp.data.remote.RepoErrorResponse
import com.elnevik.storefrontapp.data.remote.RepoSuccessResponse
import com.elnevik.storefrontapp.data.remote.UnauthorizedException
import com.elnevik.storefrontapp.data.store.StoreDataSource
import com.elnevik.storefrontapp.data.trackingorder.EnumOrderState
import com.elnevik.storefrontapp.data.trackingorder.LastOrderResponse
import com.elnevik.storefrontapp.data.trackingorder.TrackingOrderDataSource
import home.base.BaseHomeViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ui.base.AppContextWrapper
import livedata.SingleLiveEvent

open class FlatHomeViewModel(
    ctx: AppContextWrapper,
    authDataSource: AuthDataSource,
    orderTrackingDataSource: TrackingOrderDataSource,
    commonDataSource: CommonDataSource,
    storeDataSource: StoreDataSource,
    adsBannerDataSource: AdsBannerDataSource,
    basketDataSource: BasketDataSource,
    private val productDataSource: ProductDataSource
) : BaseHomeViewModel(
    ctx,
    storeDataSource,
    adsBannerDataSource,
    authDataSource,
    orderTrackingDataSource,
    commonDataSource,
    basketDataSource
) {

    /**
     * Holds the whole response wrapper, and loadCollections reads its data to decide whether a
     * fetch is needed.
     */
    private val _collectionsList = MutableLiveData<GenericResponse<List<Collections>>>()
    open val collectionsList: LiveData<GenericResponse<List<Collections>>> =  _collectionsList
    /**
     * One-shot event carrying each fetched last order, while _lastOrderResponse keeps the latest
     * one inside the view model.
     */
    val lastOrderResponse = SingleLiveEvent<LastOrderResponse>()
    private var _lastOrderResponse: LastOrderResponse? = null
    /**
     * True while the last order is still active, meaning it is neither in the delivered state nor
     * cancelled.
     */
    private val _onLastOrder = MutableLiveData<Boolean>()
    val onLastOrder: LiveData<Boolean> = _onLastOrder

    /**
     * Set to true before a forced reload, ahead of the new data, so observers can empty the list
     * they show.
     */
    val clearList = SingleLiveEvent<Boolean>()



    /**
     * Fetches only when no list or an empty list is loaded, or when forceUpdate is set. For
     * example, a second call with false after a non-empty result does nothing, while a call with
     * true clears and reloads.
     */
    open fun loadCollections(forceUpdate: Boolean) {
        if (_collectionsList.value?.data.isNullOrEmpty() || forceUpdate) {
            viewModelScope.launch {
                if (forceUpdate) clearList.value = true

                showLoading()
                when (val response = productDataSource.getListOfProducts("collection-page")) {
                    is RepoSuccessResponse -> {
                        hideAllProgress()
                        _collectionsList.value = (response.body)
                    }
                    is RepoErrorResponse -> handleError(response.error, false)
                }
            }

        }
    }

    companion object{
        /**
         * Mutable and kept in the companion, so every instance shares one value.
         */
        var isAppeared = false
        /**
         * Number of products requested per page in loadProductsPage.
         */
        private const val PRODUCTS_PAGE_SIZE = 10
    }

    /**
     * Each run launches a coroutine that handles the response, waits 60 seconds and then calls
     * this method again. That call launches a fresh job and replaces lastOrderJob, so polling goes
     * on for as long as viewModelScope lives.
     */
    open fun fetchLastOrder() {
       hideAllProgress()
        lastOrderJob = viewModelScope.launch {
            when (val response = orderTrackingDataSource.getLastOrder()) {
                is RepoSuccessResponse -> {
                    val lastOrder = response.body.data
                    _lastOrderResponse = lastOrder
                    lastOrderResponse.value = lastOrder
                    // A null cancelled flag counts as not cancelled, so only an explicit true
                    // marks the order inactive.
                    _onLastOrder.value = lastOrder.state != EnumOrderState.DELIVERED.apiKey() && lastOrder.cancelled != true
                }

                is RepoErrorResponse -> {
                    _onLastOrder.value = false
                    when (response.error) {
                        is UnauthorizedException,
                        -> {
                            // Cancelling the job that is running this code makes the following
                            // delay throw, so an unauthorized response ends the polling loop.
                            lastOrderJob?.cancel()
                        }
                    }
                }
            }

            // Poll the last order again after a minute
            delay(60000)
            fetchLastOrder()
        }
    }


    fun getCollectionSlug(position: Int): String {
        // Yields an empty string when no collection data is loaded, and position must be a valid
        // index of the loaded list.
        return collectionsList.value?.data?.get(position)?.slug ?: ""
    }

    private val _products = MutableLiveData<List<Product>>()
    /** The products of the selected collection, of the pages loaded so far. */
    val products: LiveData<List<Product>> = _products

    private var selectedSlug: String? = null
    private var productsMarker: Int? = null
    private var productsJob: Job? = null

    /** Whether the selected collection has more products than the pages loaded. */
    val hasMoreProducts: Boolean
        get() = productsMarker != null

    /** Shows the products of the collection at [position] of the collections list, from its first page. */
    fun selectCollection(position: Int) {
        val slug = getCollectionSlug(position)
        // Reselecting the current collection keeps its loaded pages instead of restarting from the
        // first one.
        if (slug == selectedSlug) return
        selectedSlug = slug
        productsMarker = null
        // Cancelling the running page load keeps a late response for the previous collection from
        // being appended to the new one.
        productsJob?.cancel()
        _products.value = emptyList()
        loadProductsPage(false)
    }

    /** Loads the selected collection's next page, when there is one. */
    fun loadMoreProducts() {
        // Requires a marker from an earlier page and no page load in flight, so quick repeated
        // calls cannot request and append the same page twice.
        if (productsMarker != null && productsJob?.isActive != true) loadProductsPage(true)
    }

    private fun loadProductsPage(isLoadMore: Boolean) {
        // Nothing is loaded until selectCollection has set a slug.
        val slug = selectedSlug ?: return
        productsJob = viewModelScope.launch {
            showLoading(isLoadMore)
            // A null marker asks for the first page. Each response's endOfResultsMarker becomes
            // the marker for the next call, and a null there ends paging.
            when (val response = productDataSource.getListProductBySlug(slug, PRODUCTS_PAGE_SIZE, productsMarker)) {
                is RepoSuccessResponse -> {
                    hideAllProgress()
                    val page = response.body.data
                    val loaded = page.data.orEmpty()
                    // Each product goes through the base class's calculateNewPrice before the page
                    // is published.
                    loaded.forEach { calculateNewPrice(product = it) }
                    productsMarker = page.endOfResultsMarker
                    // Appends the new page to the current list; for example, 10 loaded products
                    // plus a page of 10 gives 20.
                    _products.value = _products.value.orEmpty() + loaded
                }
                is RepoErrorResponse -> handleError(response.error, isLoadMore)
            }
        }
    }

}
