/*
 * Backs a shop-by-category screen. It loads collections of type "collection-page", puts a
 * synthetic "all" entry in front, then loads products for the slug of the first entry. Collections
 * and products are exposed as LiveData, while navigation and shimmer signals use SingleLiveEvent
 * so each fires once. Prices are recalculated in place through calculateNewPrice, both on load and
 * when checkCurrency finds the currency has changed. Selection is a flag on the Collections
 * objects themselves, so selectCollection and navigateToSelectedCollection both work on the same
 * list instance.
 */
package app.shopbycategory

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.makane.sotcafe.R
import com.elnevik.storefrontapp.data.product.ProductDataSource
import com.elnevik.storefrontapp.data.product.models.Collections
import com.elnevik.storefrontapp.data.product.models.Product
import com.elnevik.storefrontapp.data.remote.RepoErrorResponse
import com.elnevik.storefrontapp.data.remote.RepoSuccessResponse
import com.elnevik.storefrontapp.data.store.StoreDataSource
import ui.base.AppContextWrapper
import ui.base.BaseViewModel
import phone.PhoneNumberFormatter
import livedata.SingleLiveEvent
import kotlinx.coroutines.launch
import java.net.SocketTimeoutException

class ShopByCategoryViewModel constructor(
    appContextWrapper: AppContextWrapper,
    private val productDataSource: ProductDataSource,
    storeDataSource: StoreDataSource
) : BaseViewModel(appContextWrapper, storeDataSource) {

    private val _listProducts = MutableLiveData<List<Product>?>()
    val listProducts: LiveData<List<Product>?> = _listProducts

    private val _noProducts = MutableLiveData<Boolean?>()
    val noProducts: LiveData<Boolean?> = _noProducts

    private val _navigateToProductsList = SingleLiveEvent<Collections>()
    val navigateToProductsList: LiveData<Collections> = _navigateToProductsList

    private val _onShowShimmer = SingleLiveEvent<Boolean>()
    val onShowShimmer: LiveData<Boolean> = _onShowShimmer

    private val _collectionsList = MutableLiveData<List<Collections>?>()
    val collectionsList: LiveData<List<Collections>?> = _collectionsList

    /**
     * Only the first product's newCurrency is checked, so the head of the list stands for all of
     * it. An unset or empty list does nothing.
     */
    fun checkCurrency() {
        val list = _listProducts.value ?: arrayListOf()

        if (list.isNotEmpty()) {
            viewModelScope.launch {
                // Prices are recalculated only when the shown currency is no longer the current one
                if (!checkCurrentCurrency(list[0].price?.newCurrency.orEmpty())) {
                    updateListPricesWithNewPrice()
                }
            }
        }
    }

    /**
     * Mutates each Product in place and then reassigns the list so observers are notified. If
     * nothing was loaded yet, the null value becomes an empty list.
     */
    fun updateListPricesWithNewPrice() {
        viewModelScope.launch {
            val list = _listProducts.value ?: arrayListOf()
            list.forEach { calculateNewPrice(it) }
            _listProducts.value = list
        }
    }

    /**
     * With no network it reports a SocketTimeoutException and stops. A non-empty list that is
     * already loaded is kept rather than fetched again.
     */
    fun loadCollectionsList() {
        if (!PhoneNumberFormatter.isNetworkAvailable(getContext())) {
            handleError(SocketTimeoutException(), false)
            return
        }

        _collectionsList.value?.let {
            if (it.isNotEmpty()) return
        }

        viewModelScope.launch {
            showLoading()
            val response = productDataSource.getListExtendedCollections(false)
            if (response is RepoSuccessResponse) {
                hideAllProgress()
                val collectionsAll = response.body.data
                    .filter { it.type == COLLECTION_PAGE }
                    .toMutableList()
                // Leading "all" entry in front of the loaded collections
                collectionsAll.add(
                    0,
                    Collections(
                        arrayListOf(),
                        false,
                        "",
                        getContext().getString(R.string.all),
                        null,
                        null,
                        null,
                        null,
                        true
                    )
                )
                _collectionsList.value = collectionsAll
                // The "all" entry was just inserted at index 0, so the first load always uses that
                // entry's slug, and only if its slug is non-null.
                collectionsAll.firstOrNull()?.slug?.let {
                    loadProductsBySlug(it)
                }
            } else if (response is RepoErrorResponse) {
                handleError(response.error, false)
            }
        }
    }

    fun loadProductsBySlug(slug: String) {
        viewModelScope.launch {
            _onShowShimmer.value = true
            val response = productDataSource.getListProductBySlug(slug, 6, null)
            if (response is RepoSuccessResponse) {
                hideAllProgress()
                response.body.data.data?.forEach {
                    calculateNewPrice(it)
                }

                // Prices were converted above, so observers never receive unconverted products.
                _listProducts.value = response.body.data.data?.toMutableList()
                // Null when the response carried no data list, and true only for an empty one.
                _noProducts.value = _listProducts.value?.isEmpty()
            } else if (response is RepoErrorResponse) {
                handleError(response.error, false)
            } else {
                hideAllProgress()
            }
        }
    }

    fun navigateToSelectedCollection() {
        // Returns without emitting when the list is unset or nothing is selected.
        val selectedCollection = _collectionsList.value?.find { it.selected } ?: return
        _navigateToProductsList.value = selectedCollection
    }

    fun selectCollection(collections: Collections) {
        // Clears the old flag first so that only one entry stays selected.
        _collectionsList.value?.find { it.selected }?.selected = false
        collections.selected = true
        // Reassigning the same list notifies observers, because the flags changed inside it rather
        // than in a new list.
        _collectionsList.value = _collectionsList.value
    }

    companion object {
        /**
         * Collections whose type differs from this value are dropped before the "all" entry is
         * added.
         */
        private const val COLLECTION_PAGE = "collection-page"
    }

}
