/*
 * Serves product, search, related-product and collection requests by forwarding each call to the
 * remote source inside a Dispatchers.IO context. Extended collections are the only data that
 * touches the local source. Reads check the local cache first and go to the remote source when the
 * cache answers with an error. A successful remote fetch is written back to the cache.
 */
package com.elnevik.storefrontapp.data.product

import androidx.lifecycle.MutableLiveData
import com.elnevik.storefrontapp.data.product.models.Collections
import com.elnevik.storefrontapp.data.product.models.ListProducts
import com.elnevik.storefrontapp.data.product.models.Product
import com.elnevik.storefrontapp.data.remote.GenericResponse
import com.elnevik.storefrontapp.data.remote.RepoErrorResponse
import com.elnevik.storefrontapp.data.remote.RepoResponse
import com.elnevik.storefrontapp.data.remote.RepoSuccessResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Repository that reads products from the remote [ProductDataSource] and keeps
 * extended collections cached in the local [ProductDataSource].
 */
internal class ProductRepository(
    private val remoteDataSource: ProductDataSource,
    internal val localDataSource: ProductDataSource

) : ProductDataSource {

    private val _onCachingProduct = MutableLiveData<Product>()


    override suspend fun getProductById(productId: Int): RepoResponse<GenericResponse<Product>> {
        return withContext(Dispatchers.IO) {
            remoteDataSource.getProductById(productId)
        }
    }

    override suspend fun searchProductByQuery(query: String, pageSize: Int, marker: Int?): RepoResponse<GenericResponse<ListProducts>> {
            return withContext(Dispatchers.IO) {
                remoteDataSource.searchProductByQuery(query, pageSize, marker)
            }
    }

    /**
     * Asks the remote source with forceRemote set to true. Only a RepoSuccessResponse has its body
     * data stored locally. The remote response is returned unchanged either way, so a failed fetch
     * leaves the cache as it was.
     */
    private suspend fun fetchAndSaveExtendedCollections(): RepoResponse<GenericResponse<List<Collections>>> {
        val response = remoteDataSource.getListExtendedCollections(true)
        if (response is RepoSuccessResponse) {
            val data = response.body.data
            saveListExtendedCollections(data)
        }
        return response
    }

    // Falls back to the remote source when the local cache returns an error.
    override suspend fun getListExtendedCollections(forceRemote: Boolean): RepoResponse<GenericResponse<List<Collections>>> {
        return withContext(Dispatchers.IO) {
            // A forced read bypasses the cache entirely and always refreshes it on success.
            if (forceRemote)
                fetchAndSaveExtendedCollections()
            else {
                // forceRemote is false in this branch, so the local source is asked with false.
                val response = localDataSource.getListExtendedCollections(forceRemote)
                // Only an error falls through to the remote source. Any other response is returned
                // as is, even a success holding an empty list.
                if (response is RepoErrorResponse)
                    fetchAndSaveExtendedCollections()
                else
                    response
            }
        }
    }

    /**
     * Writes go to the local source only; the remote source never receives them.
     */
    override suspend fun saveListExtendedCollections(collectionsList: List<Collections>) {
        return withContext(Dispatchers.IO) {
            localDataSource.saveListExtendedCollections(collectionsList)
        }
    }

    override suspend fun getListProductBySlug(
        slug: String,
        pageSize: Int,
        marker: Int?
    ): RepoResponse<GenericResponse<ListProducts>> {
        return withContext(Dispatchers.IO) {
            remoteDataSource.getListProductBySlug(slug, pageSize, marker)
        }
    }

    /**
     * Unlike extended collections, these collections are neither cached nor read from the local
     * source.
     */
    override suspend fun getListOfProducts(type: String): RepoResponse<GenericResponse<List<Collections>>> {
        return  withContext(Dispatchers.IO) {
            remoteDataSource.getListOfProducts(type)
        }
    }

    override suspend fun getRelatedProducts(productId: Int): RepoResponse<GenericResponse<List<Product>>> {
        return withContext(Dispatchers.IO) {
            remoteDataSource.getRelatedProducts(productId)
        }
    }

}
