/*
 * Implements the network half of PushNotificationDataSource on top of PushNotificationEndpoints.
 * Fetch calls wrap either the Response or any thrown exception in a RepoResponse, so callers
 * branch on one type. Registration and mark-as-read report thrown exceptions only through
 * printStackTrace and return Unit either way. The mark-as-read calls return early, without a
 * request, when their body object is null, because the endpoint body parameters are non-null.
 */
package com.elnevik.storefrontapp.data.pushNotification

import com.elnevik.storefrontapp.data.pushNotification.models.ConfigurationResponse
import com.elnevik.storefrontapp.data.pushNotification.models.MarkAsReadRequest
import com.elnevik.storefrontapp.data.pushNotification.models.MarkAsReadRequestForPopUp
import com.elnevik.storefrontapp.data.pushNotification.models.NotificationCounterResponse
import com.elnevik.storefrontapp.data.pushNotification.models.PushNotificationListResponse
import com.elnevik.storefrontapp.data.pushNotification.models.RegisterUserRequest
import com.elnevik.storefrontapp.data.remote.RepoResponse

/**
 * Talks to the push notification server. Registering and marking as read are best effort: a
 * failure is logged and otherwise ignored.
 */
class PushNotificationRemoteDataSource(private val endpoints: PushNotificationEndpoints) : PushNotificationDataSource {

    override suspend fun registerUser(
        type: String,
        tenantId: Int,
        token: String,
        appId: String,
        deviceId: String,
        countryCode: String?
    ) {
        try {
            // The six arguments are passed positionally into a RegisterUserRequest, which is sent
            // as the JSON body.
            endpoints.registerUser(RegisterUserRequest(type, tenantId, token, appId, deviceId, countryCode))
        } catch (e: Exception) {
            // Only thrown exceptions reach here, such as having no connection; the caller still
            // sees a normal return.
            e.printStackTrace()
        }
    }

    override suspend fun getConfigurations(tenantId: Int): RepoResponse<ConfigurationResponse> {
        return try {
            // tenantId is sent as the account_id query parameter.
            RepoResponse.create(endpoints.getConfigurations(tenantId))
        } catch (e: Exception) {
            RepoResponse.create(e)
        }
    }

    override suspend fun getNotificationList(
        tenantId: Int?,
        token: String?,
        notificationMode: Int?,
        pageSize: Int?,
        pageNumber: Int?,
        deviceId: String?
    ): RepoResponse<PushNotificationListResponse> {
        return try {
            // All six arguments pass straight through, and Retrofit leaves any null ones out of
            // the query string.
            RepoResponse.create(
                endpoints.getNotificationList(tenantId, token, notificationMode, pageSize, pageNumber, deviceId)
            )
        } catch (e: Exception) {
            RepoResponse.create(e)
        }
    }

    override suspend fun markNotificationAsRead(
        tenantId: Int?,
        notificationId: String?,
        markAsReadRequestObject: MarkAsReadRequest?
    ) {
        // With a null request, no network call is made and nothing is logged.
        if (markAsReadRequestObject == null) return
        try {
            endpoints.markNotificationAsRead(tenantId, notificationId, markAsReadRequestObject)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override suspend fun markNotificationAsReadFromPopUp(
        tenantId: Int?,
        markAsReadRequestObjectForPopUp: MarkAsReadRequestForPopUp?
    ) {
        // Same guard as markNotificationAsRead, because the endpoint needs a non-null body.
        if (markAsReadRequestObjectForPopUp == null) return
        try {
            endpoints.markNotificationAsReadFromPopUp(tenantId, markAsReadRequestObjectForPopUp)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override suspend fun getUnreadNotificationCounter(
        tenantId: Int?,
        userDeviceId: String?
    ): RepoResponse<NotificationCounterResponse> {
        return try {
            // userDeviceId is sent as the device_id query parameter.
            RepoResponse.create(endpoints.getUnreadNotificationCounter(tenantId, userDeviceId))
        } catch (e: Exception) {
            RepoResponse.create(e)
        }
    }

    override suspend fun saveConfigurations(config: ConfigurationResponse) {
        throw NotImplementedError()
    }

    override suspend fun getToken(): String? {
        throw NotImplementedError()
    }

    override suspend fun getDeviceID(): String? {
        throw NotImplementedError()
    }

    override suspend fun saveDeviceID(deviceID: String) {
        throw NotImplementedError()
    }
}
