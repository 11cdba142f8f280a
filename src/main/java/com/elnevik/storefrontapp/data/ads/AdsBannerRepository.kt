/*
 * Implements the ads interface by handing the call to another AdsBannerDataSource on the IO
 * dispatcher.
 */
package com.elnevik.storefrontapp.data.ads

import com.elnevik.storefrontapp.data.remote.GenericResponse
import com.elnevik.storefrontapp.data.remote.RepoResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AdsBannerRepository(
    private val remoteDataSource: AdsBannerDataSource
) : AdsBannerDataSource {

    override suspend fun getAdsBanner(): RepoResponse<GenericResponse<AdBanner>> {
        // withContext runs the call on IO and returns its result to the caller's dispatcher.
        return withContext(Dispatchers.IO) {
            remoteDataSource.getAdsBanner()
        }
    }
}
