package com.elnevik.storefrontapp.data.ordershistory.models

import com.squareup.moshi.Json

/**
 * A page of orders; [marker] is passed to get the next page and is null after the last one.
 */
data class OrderHistoryResponse(
    @Json(name = "data") val data: List<OrderHistoryItem>?,
    @Json(name = "marker") val marker: Int?
)
