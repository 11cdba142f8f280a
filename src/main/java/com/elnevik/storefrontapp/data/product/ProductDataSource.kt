package com.elnevik.storefrontapp.data.product

import com.elnevik.storefrontapp.data.product.models.Collections
import com.elnevik.storefrontapp.data.product.models.ListProducts
import com.elnevik.storefrontapp.data.product.models.Product
import com.elnevik.storefrontapp.data.remote.GenericResponse
import com.elnevik.storefrontapp.data.remote.RepoResponse

/** Products and the collections of the store's menu. */
interface ProductDataSource {

    suspend fun getProductById(productId: Int): RepoResponse<GenericResponse<Product>>

    suspend fun getRelatedProducts(productId: Int): RepoResponse<GenericResponse<List<Product>>>

    /** A page of [limit] products matching [searchQuery], from [marker] on. */
    suspend fun searchProductByQuery(searchQuery: String, limit: Int, marker: Int?): RepoResponse<GenericResponse<ListProducts>>

    /** A page of [pageSize] products of the collection [slug], from [marker] on. */
    suspend fun getListProductBySlug(slug: String, pageSize: Int, marker: Int?): RepoResponse<GenericResponse<ListProducts>>

    /** The collections of the given collection type. */
    suspend fun getListOfProducts(type: String): RepoResponse<GenericResponse<List<Collections>>>

    /** The extended collections: the saved ones, or the remote ones when [forceRemote]. */
    suspend fun getListExtendedCollections(forceRemote: Boolean): RepoResponse<GenericResponse<List<Collections>>>

    suspend fun saveListExtendedCollections(collectionsList: List<Collections>)
}
