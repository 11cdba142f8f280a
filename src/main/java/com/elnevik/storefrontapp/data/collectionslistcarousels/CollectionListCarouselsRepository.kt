/*
 * Runs on the IO dispatcher: it asks the remote source first and, on success, saves the fetched
 * list locally before returning it.
 */
package com.elnevik.storefrontapp.data.collectionslistcarousels

import com.elnevik.storefrontapp.data.remote.GenericResponse
import com.elnevik.storefrontapp.data.remote.RepoResponse
import com.elnevik.storefrontapp.data.remote.RepoSuccessResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Fetches the carousels and saves them; falls back to the saved ones when the fetch fails. */
class CollectionListCarouselsRepository(
    private val remoteDataSource: CollectionListCarouselsDataSource,
    private val localDataSource: CollectionListCarouselsDataSource
) : CollectionListCarouselsDataSource {

    override suspend fun getCollectionsListCarousels(pageSize: Int): RepoResponse<GenericResponse<List<CollectionListCarousels>>> {
        return withContext(Dispatchers.IO) {
            val response = remoteDataSource.getCollectionsListCarousels(pageSize)
            if (response is RepoSuccessResponse) {
                localDataSource.saveCollectionsListCarousels(response.body.data)
                return@withContext response
            }
            // Reached only when the remote call failed: it returns the saved list if there is one,
            // else the original remote failure, so the caller sees the network error rather than
            // the local one.
            val localResponse = localDataSource.getCollectionsListCarousels(pageSize)
            if (localResponse is RepoSuccessResponse) localResponse else response
        }
    }

    /**
     * Saving writes only to the local source.
     */
    override suspend fun saveCollectionsListCarousels(carousels: List<CollectionListCarousels>) {
        withContext(Dispatchers.IO) {
            localDataSource.saveCollectionsListCarousels(carousels)
        }
    }
}
