/*
 * Fetches the collection carousels in a coroutine tied to the view model and publishes them
 * through a read-only LiveData. On success, every product of every carousel goes through
 * calculateNewPrice before the list is posted, so observers only see products that have already
 * been through it. On failure, the error is handed to the base class with true, and the LiveData
 * keeps its previous value.
 */
package com.elnevik.storefrontapp.fashion.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.elnevik.storefrontapp.data.collectionslistcarousels.CollectionListCarousels
import com.elnevik.storefrontapp.data.collectionslistcarousels.CollectionListCarouselsDataSource
import com.elnevik.storefrontapp.data.remote.RepoErrorResponse
import com.elnevik.storefrontapp.data.remote.RepoSuccessResponse
import com.elnevik.storefrontapp.data.store.StoreDataSource
import kotlinx.coroutines.launch
import ui.base.AppContextWrapper
import ui.base.BaseViewModel

class FashionCollectionsSectionViewModel(
    appContextWrapper: AppContextWrapper,
    private val collectionListCarouselsDataSource: CollectionListCarouselsDataSource,
    storeDataSource: StoreDataSource
) : BaseViewModel(appContextWrapper, storeDataSource) {

    private val _collections = MutableLiveData<List<CollectionListCarousels>>()
    val collections: LiveData<List<CollectionListCarousels>> = _collections

    /** Loads the carousels, their prices in the currency the shopper picked. */
    fun loadCollectionsData() {
        viewModelScope.launch {
            // The when statement covers only the two response types shown; any other result leaves
            // the LiveData untouched.
            when (val response = collectionListCarouselsDataSource.getCollectionsListCarousels(PAGE_SIZE)) {
                is RepoSuccessResponse -> {
                    val carousels = response.body.data
                    carousels.forEach { carousel ->
                        carousel.products?.forEach { calculateNewPrice(it) }
                    }
                    // Assigned directly on the main thread, because viewModelScope runs on the
                    // main dispatcher. Observers get the whole list at once, after every price has
                    // been handled.
                    _collections.value = carousels
                }

                is RepoErrorResponse -> handleError(response.error, true)
            }
        }
    }

    companion object {
        /**
         * The page size sent with the carousels request.
         */
        private const val PAGE_SIZE = 10
    }
}
