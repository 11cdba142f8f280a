/*
 * Contract of the order-tracking data layer: one suspend call that fetches the shopper's last
 * order.
 */
package com.elnevik.storefrontapp.data.trackingorder

import com.elnevik.storefrontapp.data.remote.GenericResponse
import com.elnevik.storefrontapp.data.remote.RepoResponse

interface TrackingOrderDataSource {

    suspend fun getLastOrder(): RepoResponse<GenericResponse<LastOrderResponse>>
}
