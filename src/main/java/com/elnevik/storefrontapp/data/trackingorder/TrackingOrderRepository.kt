/*
 * The order-tracking repository that AppModules binds as TrackingOrderDataSource; it forwards each
 * call to the remote source.
 */
package com.elnevik.storefrontapp.data.trackingorder

import com.elnevik.storefrontapp.data.remote.GenericResponse
import com.elnevik.storefrontapp.data.remote.RepoResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TrackingOrderRepository(
    private val remoteDataSource: TrackingOrderDataSource
) : TrackingOrderDataSource {

    override suspend fun getLastOrder(): RepoResponse<GenericResponse<LastOrderResponse>> {
        // Runs the call on the IO dispatcher, so callers on the main thread can invoke it without
        // blocking.
        return withContext(Dispatchers.IO) {
            remoteDataSource.getLastOrder()
        }
    }
}
