/*
 * Keeps one collection's paging state (slug, marker, loading flag) and appends each fetched page
 * onto products. loadProducts resets that state for a new slug, and loadMore reuses it. Both go
 * through loadPage, which refuses overlapping requests and recalculates each product's price
 * before publishing.
 */
package standardhome

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.elnevik.storefrontapp.data.product.ProductDataSource
import com.elnevik.storefrontapp.data.product.models.Product
import com.elnevik.storefrontapp.data.remote.RepoErrorResponse
import com.elnevik.storefrontapp.data.remote.RepoSuccessResponse
import com.elnevik.storefrontapp.data.store.StoreDataSource
import kotlinx.coroutines.launch
import ui.base.AppContextWrapper
import ui.base.BaseViewModel

/**
 * The products of one collection, a page at a time: [loadProducts] loads the first page of a
 * collection, [loadMore] the next one while the last page came with a marker for it.
 */
class ContentViewModel(
    ctx: AppContextWrapper,
    private val productDataSource: ProductDataSource,
    storeDataSource: StoreDataSource
) : BaseViewModel(ctx, storeDataSource) {

    private val _products = MutableLiveData<List<Product>>()
    /** The products of the pages loaded so far. */
    val products: LiveData<List<Product>> = _products

    private var slug: String? = null
    private var marker: Int? = null
    private var isLoading = false

    fun loadProducts(slug: String) {
        // Asking again for the same slug does nothing, so a recreated view keeps the pages already
        // loaded.
        if (slug == this.slug) return
        this.slug = slug
        // Clearing the marker makes the next request fetch the first page, and the empty list
        // clears the grid right away.
        marker = null
        _products.value = emptyList()
        loadPage(false)
    }

    fun loadMore() {
        // A null marker means either no page has arrived yet or the last page reported no further
        // results.
        if (marker != null) loadPage(true)
    }

    private fun loadPage(isLoadMore: Boolean) {
        val slug = slug ?: return
        // Only one request runs at a time. The flag is cleared after either response branch, so
        // scrolling again retries a page that failed.
        if (isLoading) return
        isLoading = true
        viewModelScope.launch {
            showLoading(isLoadMore)
            when (val response = productDataSource.getListProductBySlug(slug, PAGE_SIZE, marker)) {
                is RepoSuccessResponse -> {
                    hideAllProgress()
                    val page = response.body.data
                    val products = page.data.orEmpty()
                    products.forEach { calculateNewPrice(product = it) }
                    // Becomes the cursor for the next request; a null value stops loadMore.
                    marker = page.endOfResultsMarker
                    // Concatenates onto earlier pages; for example, 20 loaded plus a page of 20
                    // publishes 40.
                    _products.value = _products.value.orEmpty() + products
                }
                is RepoErrorResponse -> handleError(response.error, true)
            }
            isLoading = false
        }
    }

    companion object {
        private const val PAGE_SIZE = 20
    }
}
