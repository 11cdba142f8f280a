/*
 * Fetches the store's ad banners from ApiEndpoints and returns either the response or the caught
 * exception as a RepoResponse.
 */
package com.elnevik.storefrontapp.data.ads

import com.elnevik.storefrontapp.data.remote.ApiEndpoints
import com.elnevik.storefrontapp.data.remote.GenericResponse
import com.elnevik.storefrontapp.data.remote.RepoResponse

class AdsBannerRemoteDataSource(private val endpoints: ApiEndpoints) : AdsBannerDataSource {

    override suspend fun getAdsBanner(): RepoResponse<GenericResponse<AdBanner>> {
        return try {
            RepoResponse.create(endpoints.getAdsBanner())
        } catch (e: Exception) {
            // A failed call is returned as a value instead of being thrown.
            RepoResponse.create(e)
        }
    }
}
