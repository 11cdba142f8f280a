package com.elnevik.storefrontapp.data.pushNotification.models

import com.squareup.moshi.Json

/** A notification sent to a user ([notification] is the notification's id, [user] the user's), with its [title] and [body]. */
data class NotificationItem(
    @Json(name = "id") val id: String?,
    @Json(name = "status") var status: Int?,
    @Json(name = "notification") val notification: Int?,
    @Json(name = "user") val user: Int?,
    @Json(name = "title") val title: String? = null,
    @Json(name = "body") val body: String? = null
)
