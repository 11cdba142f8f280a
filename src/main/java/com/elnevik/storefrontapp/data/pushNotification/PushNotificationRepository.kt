/*
 * Implements the push notification data source by combining a remote and a local source of the
 * same interface. Registration, notification lists, read marks and unread counts go to the remote
 * source on the IO dispatcher, while the token, device ID and saved configuration come from the
 * local one. Configurations are read from the remote source first, cached locally when they hold
 * results, and otherwise served from the local copy. Registration runs against both sources in
 * turn.
 */
package com.elnevik.storefrontapp.data.pushNotification

import com.elnevik.storefrontapp.data.pushNotification.models.ConfigurationResponse
import com.elnevik.storefrontapp.data.pushNotification.models.MarkAsReadRequest
import com.elnevik.storefrontapp.data.pushNotification.models.MarkAsReadRequestForPopUp
import com.elnevik.storefrontapp.data.pushNotification.models.NotificationCounterResponse
import com.elnevik.storefrontapp.data.pushNotification.models.PushNotificationListResponse
import com.elnevik.storefrontapp.data.remote.RepoResponse
import com.elnevik.storefrontapp.data.remote.RepoSuccessResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PushNotificationRepository(
    private val remoteDataSource: PushNotificationDataSource,
    private val localDataSource: PushNotificationDataSource
) : PushNotificationDataSource {

    /**
     * Runs the remote call, then the local one; withContext returns the value of the last
     * expression, so the caller gets the local result and the remote result is dropped. If the
     * remote call throws, the local registration never runs.
     */
    override suspend fun registerUser(type: String, tenantId: Int, token: String, appId: String, deviceId: String, countryCode: String?) =
        withContext(Dispatchers.IO) {
            remoteDataSource.registerUser(type, tenantId, token, appId, deviceId, countryCode)
            localDataSource.registerUser(type, tenantId, token, appId, deviceId, countryCode)
        }

    override suspend fun getNotificationList(
        tenantId: Int?,
        token: String?,
        notificationMode: Int?,
        pageSize: Int?,
        pageNumber: Int?,
        deviceId: String?
    ): RepoResponse<PushNotificationListResponse> = withContext(
        Dispatchers.IO
    ) {
        // Remote only; the list is not stored locally.
        remoteDataSource.getNotificationList(tenantId, token, notificationMode, pageSize, pageNumber, deviceId)
    }

    override suspend fun getConfigurations(tenantId: Int): RepoResponse<ConfigurationResponse> = withContext(
        Dispatchers.IO
    ) {
        val response = remoteDataSource.getConfigurations(tenantId)
        if (response is RepoSuccessResponse<ConfigurationResponse>) {
            // A success whose results are null or empty counts as missing, so it is neither cached
            // nor returned here.
            if (response.body.results != null && response.body.results.isNotEmpty()) {
                saveConfigurations(response.body)
                return@withContext response
            }
        }
        // Fall back to the stored configuration when the remote one is missing or empty
        val localResponse = localDataSource.getConfigurations(tenantId)
        if (localResponse is RepoSuccessResponse<ConfigurationResponse>)
            return@withContext localResponse
        // Reached only when the local read is not a success; the caller then gets the remote
        // response, which may be an error or a success with empty results.
        return@withContext response
    }

    override suspend fun markNotificationAsRead(
        tenantId: Int?,
        notificationId: String?,
        markAsReadRequestObject: MarkAsReadRequest?
    ) {
        return withContext(
            Dispatchers.IO
        ) {
            remoteDataSource.markNotificationAsRead(tenantId, notificationId, markAsReadRequestObject)
        }
    }

    override suspend fun markNotificationAsReadFromPopUp(
        tenantId: Int?,
        markAsReadRequestObjectForPopUp: MarkAsReadRequestForPopUp?
    ) {
        return withContext(
            Dispatchers.IO
        ) {
            remoteDataSource.markNotificationAsReadFromPopUp(tenantId, markAsReadRequestObjectForPopUp)
        }
    }

    override suspend fun getUnreadNotificationCounter(tenantId: Int?, userDeviceId: String?): RepoResponse<NotificationCounterResponse> =
        withContext(Dispatchers.IO) {
            remoteDataSource.getUnreadNotificationCounter(tenantId, userDeviceId)
        }

    /**
     * Writes only to the local source; getConfigurations calls this after each remote response
     * that has results.
     */
    override suspend fun saveConfigurations(config: ConfigurationResponse) {
        return withContext(
            Dispatchers.IO
        ) {
            localDataSource.saveConfigurations(config)
        }
    }

    /**
     * These three use only the local source and stay on the caller's dispatcher, unlike the calls
     * above that switch to IO.
     */
    override suspend fun getToken(): String? = localDataSource.getToken()
    override suspend fun getDeviceID(): String? = localDataSource.getDeviceID()
    override suspend fun saveDeviceID(deviceID: String) {
        localDataSource.saveDeviceID(deviceID)
    }
}
