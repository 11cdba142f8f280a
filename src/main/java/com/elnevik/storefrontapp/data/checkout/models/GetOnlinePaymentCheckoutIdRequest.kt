/*
 * Request body carrying the order id, sent as order_id.
 */
package com.elnevik.storefrontapp.data.checkout.models

import com.squareup.moshi.Json

data class GetOnlinePaymentCheckoutIdRequest(
    @Json(name = "order_id") val orderId: Int
)
