/*
 * Forwards each product and collection fetch to the Retrofit ApiEndpoints and turns the outcome
 * into a RepoResponse, so callers handle a single type for both HTTP replies and thrown errors.
 * Each fetch wraps its endpoint call in try/catch. A returned Response goes to
 * RepoResponse.create(response), and a thrown exception goes to RepoResponse.create(e).
 */
package com.elnevik.storefrontapp.data.product

import com.elnevik.storefrontapp.data.product.models.Collections
import com.elnevik.storefrontapp.data.product.models.ListProducts
import com.elnevik.storefrontapp.data.product.models.Product
import com.elnevik.storefrontapp.data.remote.ApiEndpoints
import com.elnevik.storefrontapp.data.remote.GenericResponse
import com.elnevik.storefrontapp.data.remote.RepoResponse

class ProductRemoteDataSource(private val endpoints: ApiEndpoints) : ProductDataSource {

    override suspend fun getProductById(productId: Int): RepoResponse<GenericResponse<Product>> {
        // Exceptions thrown by the suspend call, such as network failures, become a failed
        // RepoResponse instead of propagating to the caller.
        return try {
            RepoResponse.create(endpoints.getProductById(productId))
        } catch (e: Exception) {
            RepoResponse.create(e)
        }
    }

    override suspend fun getRelatedProducts(productId: Int): RepoResponse<GenericResponse<List<Product>>> {
        return try {
            RepoResponse.create(endpoints.getRelatedProducts(productId))
        } catch (e: Exception) {
            RepoResponse.create(e)
        }
    }

    override suspend fun searchProductByQuery(
        searchQuery: String,
        limit: Int,
        marker: Int?
    ): RepoResponse<GenericResponse<ListProducts>> {
        return try {
            RepoResponse.create(endpoints.searchProductByQuery(searchQuery, limit, marker))
        } catch (e: Exception) {
            RepoResponse.create(e)
        }
    }

    override suspend fun getListProductBySlug(
        slug: String,
        pageSize: Int,
        marker: Int?
    ): RepoResponse<GenericResponse<ListProducts>> {
        return try {
            RepoResponse.create(endpoints.getListProductBySlug(slug, pageSize, marker))
        } catch (e: Exception) {
            RepoResponse.create(e)
        }
    }

    /**
     * This maps to endpoints.getListCollections(type), and the result is a list of Collections
     * rather than products.
     */
    override suspend fun getListOfProducts(type: String): RepoResponse<GenericResponse<List<Collections>>> {
        return try {
            RepoResponse.create(endpoints.getListCollections(type))
        } catch (e: Exception) {
            RepoResponse.create(e)
        }
    }

    /**
     * This source always asks the server, whatever value forceRemote has.
     */
    override suspend fun getListExtendedCollections(forceRemote: Boolean): RepoResponse<GenericResponse<List<Collections>>> {
        return try {
            RepoResponse.create(endpoints.getListExtendedCollections())
        } catch (e: Exception) {
            RepoResponse.create(e)
        }
    }

    override suspend fun saveListExtendedCollections(collectionsList: List<Collections>) {
        throw NotImplementedError()
    }
}
