/*
 * Contract shared by the remote, local and repository carousel sources: fetch a page of carousels
 * wrapped in a RepoResponse, and save a list.
 */
package com.elnevik.storefrontapp.data.collectionslistcarousels

import com.elnevik.storefrontapp.data.remote.GenericResponse
import com.elnevik.storefrontapp.data.remote.RepoResponse

interface CollectionListCarouselsDataSource {

    /** The first [pageSize] carousels. */
    suspend fun getCollectionsListCarousels(pageSize: Int): RepoResponse<GenericResponse<List<CollectionListCarousels>>>

    suspend fun saveCollectionsListCarousels(carousels: List<CollectionListCarousels>)
}
