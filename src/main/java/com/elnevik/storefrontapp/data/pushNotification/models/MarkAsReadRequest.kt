package com.elnevik.storefrontapp.data.pushNotification.models

import com.squareup.moshi.Json

/** Sets the [status] of the notification [notification] sent to [user]. */
data class MarkAsReadRequest(
    @Json(name = "status") val status: Int,
    @Json(name = "notification") val notification: Int?,
    @Json(name = "user") val user: Int?
)
