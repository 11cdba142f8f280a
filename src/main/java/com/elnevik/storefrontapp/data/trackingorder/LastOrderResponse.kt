package com.elnevik.storefrontapp.data.trackingorder

import com.squareup.moshi.Json

/** The shopper's last order: its [state] (see [EnumOrderState]) and whether it was cancelled. */
data class LastOrderResponse(
    @Json(name = "state") val state: String?,
    @Json(name = "cancelled") val cancelled: Boolean?
)
