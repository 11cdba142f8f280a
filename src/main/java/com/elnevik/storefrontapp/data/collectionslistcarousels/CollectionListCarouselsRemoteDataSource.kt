/*
 * Fetches carousels from the API and turns any thrown exception into a failed RepoResponse, so
 * callers get a result instead of an exception.
 */
package com.elnevik.storefrontapp.data.collectionslistcarousels

import com.elnevik.storefrontapp.data.remote.ApiEndpoints
import com.elnevik.storefrontapp.data.remote.GenericResponse
import com.elnevik.storefrontapp.data.remote.RepoResponse

class CollectionListCarouselsRemoteDataSource(
    private val endpoints: ApiEndpoints
) : CollectionListCarouselsDataSource {

    override suspend fun getCollectionsListCarousels(pageSize: Int): RepoResponse<GenericResponse<List<CollectionListCarousels>>> {
        return try {
            RepoResponse.create(endpoints.getCollectionsListCarousels(pageSize))
        } catch (e: Exception) {
            RepoResponse.create(e)
        }
    }

    /**
     * Saving belongs to the local source; calling this throws NotImplementedError.
     */
    override suspend fun saveCollectionsListCarousels(carousels: List<CollectionListCarousels>) {
        throw NotImplementedError()
    }
}
