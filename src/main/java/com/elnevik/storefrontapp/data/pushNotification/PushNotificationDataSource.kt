/*
 * Declares the push notification operations a repository calls: device registration, reading and
 * storing configurations, paging and marking notifications, the unread count, and the locally kept
 * token and device id. Fetches return RepoResponse so failures come back as values. Registration
 * and the mark-as-read calls return nothing, so their outcome is not reported to the caller.
 */
package com.elnevik.storefrontapp.data.pushNotification

import com.elnevik.storefrontapp.data.pushNotification.models.ConfigurationResponse
import com.elnevik.storefrontapp.data.pushNotification.models.MarkAsReadRequest
import com.elnevik.storefrontapp.data.pushNotification.models.MarkAsReadRequestForPopUp
import com.elnevik.storefrontapp.data.pushNotification.models.NotificationCounterResponse
import com.elnevik.storefrontapp.data.pushNotification.models.PushNotificationListResponse
import com.elnevik.storefrontapp.data.remote.RepoResponse

/** The push notification service: device registration, configurations and notifications. */
interface PushNotificationDataSource {

    /** Registers the device's push [token] for the account [tenantId] (and keeps it locally). */
    suspend fun registerUser(
        type: String,
        tenantId: Int,
        token: String,
        appId: String,
        deviceId: String,
        countryCode: String?
    )

    suspend fun getConfigurations(tenantId: Int): RepoResponse<ConfigurationResponse>

    suspend fun saveConfigurations(config: ConfigurationResponse)

    /**
     * Pages through one device's notifications; every parameter may be null.
     */
    suspend fun getNotificationList(
        tenantId: Int?,
        token: String?,
        notificationMode: Int?,
        pageSize: Int?,
        pageNumber: Int?,
        deviceId: String?
    ): RepoResponse<PushNotificationListResponse>

    /**
     * Nothing is returned, so a caller cannot tell whether the server recorded the read.
     */
    suspend fun markNotificationAsRead(
        tenantId: Int?,
        notificationId: String?,
        markAsReadRequestObject: MarkAsReadRequest?
    )

    suspend fun markNotificationAsReadFromPopUp(
        tenantId: Int?,
        markAsReadRequestObjectForPopUp: MarkAsReadRequestForPopUp?
    )

    /**
     * Returns the unread count for one device of the account.
     */
    suspend fun getUnreadNotificationCounter(tenantId: Int?, userDeviceId: String?): RepoResponse<NotificationCounterResponse>

    /** The push token last registered. */
    suspend fun getToken(): String?

    suspend fun getDeviceID(): String?

    suspend fun saveDeviceID(deviceID: String)
}
