/*
 * Keeps push-notification state on the device in SharedPreferences: the registration token, the
 * device id and a configuration object that a Moshi adapter turns to and from JSON. Writes go
 * through apply(), which updates the in-memory preferences at once and saves to disk in the
 * background. getConfigurations returns data only after saveConfigurations has stored a
 * configuration. registerUser and saveDeviceID write the same device-id key, so whichever runs
 * last sets the value.
 */
package com.elnevik.storefrontapp.data.pushNotification

import android.content.SharedPreferences
import com.elnevik.storefrontapp.data.pushNotification.models.ConfigurationResponse
import com.elnevik.storefrontapp.data.pushNotification.models.MarkAsReadRequest
import com.elnevik.storefrontapp.data.pushNotification.models.MarkAsReadRequestForPopUp
import com.elnevik.storefrontapp.data.pushNotification.models.NotificationCounterResponse
import com.elnevik.storefrontapp.data.pushNotification.models.PushNotificationListResponse
import com.elnevik.storefrontapp.data.remote.RepoResponse
import com.squareup.moshi.Moshi
import retrofit2.Response

class PushNotificationLocalDataSource(val moshi: Moshi, private val prefs: SharedPreferences) : PushNotificationDataSource {

    override suspend fun registerUser(
        type: String,
        tenantId: Int,
        token: String,
        appId: String,
        deviceId: String,
        countryCode: String?
    ) {
        // Only the token and device id are kept; the type, tenant, app id and country code are not
        // stored. Each put opens its own editor, so the two values are saved as separate edits.
        prefs.edit().putString(PUSH_NOTIFICATION_TOKEN, token).apply()
        prefs.edit().putString(DEVICE_ID, deviceId).apply()
    }

    override suspend fun getConfigurations(tenantId: Int): RepoResponse<ConfigurationResponse> {
        val response: RepoResponse<ConfigurationResponse>?
        val adapter = moshi.adapter(ConfigurationResponse::class.java)

        // The stored JSON is read back with the same adapter class that saveConfigurations used to
        // write it.
        response = prefs.getString(PUSH_NOTIFICATION_CONFIG, null)?.let {
            RepoResponse.create(
                Response.success(adapter.fromJson(it) as ConfigurationResponse)
            )
        }

        // When no configuration has been saved, callers get an error response built from a plain
        // Exception rather than null.
        return response ?: RepoResponse.create(Exception())
    }

    override suspend fun saveConfigurations(config: ConfigurationResponse) {
        val adapter = moshi.adapter(ConfigurationResponse::class.java)
        // Saving again replaces the earlier configuration, since the key never changes.
        prefs.edit().putString(PUSH_NOTIFICATION_CONFIG, adapter.toJson(config)).apply()
    }

    override suspend fun getDeviceID(): String? {
        return prefs.getString(DEVICE_ID, null)
    }

    override suspend fun getToken(): String? {
        return prefs.getString(PUSH_NOTIFICATION_TOKEN, null)
    }

    override suspend fun saveDeviceID(deviceID: String) {
        prefs.edit().putString(DEVICE_ID, deviceID).apply()
    }

    override suspend fun getNotificationList(
        tenantId: Int?,
        token: String?,
        notificationMode: Int?,
        pageSize: Int?,
        pageNumber: Int?,
        deviceId: String?
    ): RepoResponse<PushNotificationListResponse> {
        TODO()
    }

    override suspend fun markNotificationAsRead(tenantId: Int?, notificationId: String?, markAsReadRequestObject: MarkAsReadRequest?) {
        TODO()
    }

    override suspend fun markNotificationAsReadFromPopUp(tenantId: Int?, markAsReadRequestObjectForPopUp: MarkAsReadRequestForPopUp?) {
        TODO("Not yet implemented")
    }

    override suspend fun getUnreadNotificationCounter(tenantId: Int?, userDeviceId: String?): RepoResponse<NotificationCounterResponse> {
        TODO("Not yet implemented")
    }

    companion object {
        /**
         * Key strings must stay the same, or values saved under the old names can no longer be
         * read.
         */
        private const val PUSH_NOTIFICATION_TOKEN = "PUSH_NOTIFICATION_TOKEN"
        private const val DEVICE_ID = "DEVICE_ID"
        private const val PUSH_NOTIFICATION_CONFIG = "PUSH_NOTIFICATION_CONFIG"
    }
}
