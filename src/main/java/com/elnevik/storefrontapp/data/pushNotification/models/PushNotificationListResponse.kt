/*
 * One page of the notification list as the API sends it, plus the page count.
 */
package com.elnevik.storefrontapp.data.pushNotification.models

import com.squareup.moshi.Json

data class PushNotificationListResponse(
    @Json(name = "notification_list") val notificationList: MutableList<NotificationItem>?,
    @Json(name = "page_count") val pageCount: Int?
)
