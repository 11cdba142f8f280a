/*
 * Stores the extended collections list in SharedPreferences as one JSON string and reads it back,
 * wrapping the decoded list as a successful RepoResponse. A read succeeds only after a save has
 * written the key. Until then, the read returns a failed RepoResponse built from a bare Exception.
 */
package com.elnevik.storefrontapp.data.product

import android.content.SharedPreferences
import com.elnevik.storefrontapp.data.product.models.Collections
import com.elnevik.storefrontapp.data.product.models.ListProducts
import com.elnevik.storefrontapp.data.product.models.Product
import com.elnevik.storefrontapp.data.remote.GenericResponse
import com.elnevik.storefrontapp.data.remote.RepoResponse
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import retrofit2.Response

/** Keeps the extended collections in the preferences. */
class ProductLocalDataSource(
    private val moshi: Moshi,
    private val prefs: SharedPreferences
) : ProductDataSource {

    /**
     * The adapter is built from moshi on each access for List<Collections>, so the save and the
     * read share one JSON shape.
     */
    private val collectionsAdapter: JsonAdapter<List<Collections>>
        get() = moshi.adapter(Types.newParameterizedType(List::class.java, Collections::class.java))

    override suspend fun getListExtendedCollections(forceRemote: Boolean): RepoResponse<GenericResponse<List<Collections>>> {
        // A missing key, or a parse that yields null, falls through to
        // RepoResponse.create(Exception()). A decoded list is wrapped in Response.success, even
        // when it is empty.
        return prefs.getString(EXTENDED_COLLECTIONS, null)
            ?.let { collectionsAdapter.fromJson(it) }
            ?.let { RepoResponse.create(Response.success(GenericResponse(it))) }
            ?: RepoResponse.create(Exception())
    }

    override suspend fun saveListExtendedCollections(collectionsList: List<Collections>) {
        // apply() writes to disk asynchronously, so this returns before the file is written. A
        // read made right after still sees the new value in memory.
        prefs.edit().putString(EXTENDED_COLLECTIONS, collectionsAdapter.toJson(collectionsList)).apply()
    }

    override suspend fun getProductById(productId: Int): RepoResponse<GenericResponse<Product>> {
        throw NotImplementedError()
    }

    override suspend fun getRelatedProducts(productId: Int): RepoResponse<GenericResponse<List<Product>>> {
        throw NotImplementedError()
    }

    override suspend fun searchProductByQuery(
        searchQuery: String,
        limit: Int,
        marker: Int?
    ): RepoResponse<GenericResponse<ListProducts>> {
        throw NotImplementedError()
    }

    override suspend fun getListProductBySlug(
        slug: String,
        pageSize: Int,
        marker: Int?
    ): RepoResponse<GenericResponse<ListProducts>> {
        throw NotImplementedError()
    }

    override suspend fun getListOfProducts(type: String): RepoResponse<GenericResponse<List<Collections>>> {
        throw NotImplementedError()
    }

    companion object {
        /**
         * The preferences key shared by the save and the read.
         */
        private const val EXTENDED_COLLECTIONS = "EXTENDED_COLLECTIONS"
    }
}
