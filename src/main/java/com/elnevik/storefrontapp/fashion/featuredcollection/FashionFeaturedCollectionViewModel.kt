/*
 * Loads the store's featured collections through the product data source and exposes the whole
 * response as LiveData. Errors go to the base view model's handler.
 */
package com.elnevik.storefrontapp.fashion.featuredcollection

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.elnevik.storefrontapp.data.product.ProductDataSource
import com.elnevik.storefrontapp.data.product.models.Collections
import com.elnevik.storefrontapp.data.remote.GenericResponse
import com.elnevik.storefrontapp.data.remote.RepoErrorResponse
import com.elnevik.storefrontapp.data.remote.RepoSuccessResponse
import com.elnevik.storefrontapp.data.store.StoreDataSource
import kotlinx.coroutines.launch
import ui.base.AppContextWrapper
import ui.base.BaseViewModel

class FashionFeaturedCollectionViewModel(
    appContextWrapper: AppContextWrapper,
    private val productDataSource: ProductDataSource,
    storeDataSource: StoreDataSource
) : BaseViewModel(appContextWrapper, storeDataSource) {

    private val _featuredCollection = MutableLiveData<GenericResponse<List<Collections>>>()
    val featuredCollection: LiveData<GenericResponse<List<Collections>>> = _featuredCollection

    /** Loads the store's featured collections, once. */
    fun loadFeaturedCollection() {
        // The request is skipped while a non-empty list is held. A null response, null data or an
        // empty list lets it load again.
        if (!_featuredCollection.value?.data.isNullOrEmpty()) return
        viewModelScope.launch {
            // The collections are fetched by the key FEATURED_COLLECTIONS through the products
            // call. A success stores the response body, and a failure passes its error to
            // handleError with true.
            when (val response = productDataSource.getListOfProducts(FEATURED_COLLECTIONS)) {
                is RepoSuccessResponse -> _featuredCollection.value = response.body
                is RepoErrorResponse -> handleError(response.error, true)
            }
        }
    }

    companion object {
        private const val FEATURED_COLLECTIONS = "featured_collections"
    }
}
