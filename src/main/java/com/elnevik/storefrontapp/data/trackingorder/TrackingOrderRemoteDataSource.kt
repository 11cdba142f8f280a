/*
 * Fetches the last order through ApiEndpoints and wraps either the answer or any thrown exception
 * in a RepoResponse.
 */
package com.elnevik.storefrontapp.data.trackingorder

import com.elnevik.storefrontapp.data.remote.ApiEndpoints
import com.elnevik.storefrontapp.data.remote.GenericResponse
import com.elnevik.storefrontapp.data.remote.RepoResponse

class TrackingOrderRemoteDataSource(private val endpoints: ApiEndpoints) : TrackingOrderDataSource {

    override suspend fun getLastOrder(): RepoResponse<GenericResponse<LastOrderResponse>> {
        return try {
            RepoResponse.create(endpoints.getLastOrder())
        } catch (e: Exception) {
            // A failed call is handed back inside the response instead of being thrown to the
            // caller.
            RepoResponse.create(e)
        }
    }
}
