/*
 * Declares the Retrofit calls to the push notification server. Each is a suspend function
 * returning a Response, so HTTP error statuses come back as a Response to inspect, while network
 * and parsing errors are thrown. Every call sends the same two static headers. Retrofit drops
 * nullable query parameters from the URL when they are null.
 */
package com.elnevik.storefrontapp.data.pushNotification

import com.elnevik.storefrontapp.data.pushNotification.models.ConfigurationResponse
import com.elnevik.storefrontapp.data.pushNotification.models.MarkAsReadRequest
import com.elnevik.storefrontapp.data.pushNotification.models.MarkAsReadRequestForPopUp
import com.elnevik.storefrontapp.data.pushNotification.models.NotificationCounterResponse
import com.elnevik.storefrontapp.data.pushNotification.models.PushNotificationListResponse
import com.elnevik.storefrontapp.data.pushNotification.models.RegisterUserRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Retrofit interface of the push notification server (a server of its own, with its own base
 * URL). Its calls carry the push service's API key and no user token.
 */
interface PushNotificationEndpoints {

    @Headers("push_notification_api_key:true", "No-Authentication:true")
    @GET("apis/push/configurations/")
    suspend fun getConfigurations(@Query("account_id") accountId: Int): Response<ConfigurationResponse>

    @Headers("push_notification_api_key:true", "No-Authentication:true")
    @POST("apis/push/users/register/")
    suspend fun registerUser(@Body request: RegisterUserRequest): Response<Any>

    @Headers("push_notification_api_key:true", "No-Authentication:true")
    @GET("apis/push/notifications/")
    suspend fun getNotificationList(
        @Query("tenant_id") tenantId: Int?,
        @Query("token") token: String?,
        @Query("notification_mode") notificationMode: Int?,
        @Query("page_size") pageSize: Int?,
        @Query("page") pageNumber: Int?,
        @Query("device_id") deviceId: String?
    ): Response<PushNotificationListResponse>

    /**
     * The notification id travels in the query string, and the MarkAsReadRequest travels in the
     * JSON body of the same POST.
     */
    @Headers("push_notification_api_key:true", "No-Authentication:true")
    @POST("apis/push/notifications/mark_as_read/")
    suspend fun markNotificationAsRead(
        @Query("tenant_id") tenantId: Int?,
        @Query("notification_id") notificationId: String?,
        @Body request: MarkAsReadRequest
    ): Response<Any>

    /**
     * Unlike the call above, this one puts no notification id in the query; only tenant_id and the
     * body are sent.
     */
    @Headers("push_notification_api_key:true", "No-Authentication:true")
    @POST("apis/push/notifications/mark_as_read_from_popup/")
    suspend fun markNotificationAsReadFromPopUp(
        @Query("tenant_id") tenantId: Int?,
        @Body request: MarkAsReadRequestForPopUp
    ): Response<Any>

    @Headers("push_notification_api_key:true", "No-Authentication:true")
    @GET("apis/push/notifications/unread_count/")
    suspend fun getUnreadNotificationCounter(
        @Query("tenant_id") tenantId: Int?,
        @Query("device_id") deviceId: String?
    ): Response<NotificationCounterResponse>
}
