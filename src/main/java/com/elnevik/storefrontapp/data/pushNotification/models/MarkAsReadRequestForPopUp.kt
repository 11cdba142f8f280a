package com.elnevik.storefrontapp.data.pushNotification.models

import com.squareup.moshi.Json

/** Sets the [status] of the notification [notificationId] the device of push [token] opened. */
data class MarkAsReadRequestForPopUp(
    @Json(name = "status") val status: Int,
    @Json(name = "token") val token: String?,
    @Json(name = "notification_id") val notificationId: String
)
