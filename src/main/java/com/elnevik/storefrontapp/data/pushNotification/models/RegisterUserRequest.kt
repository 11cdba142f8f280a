package com.elnevik.storefrontapp.data.pushNotification.models

import com.squareup.moshi.Json

/** Registers the device's push [token] for the account [tenantId]. */
data class RegisterUserRequest(
    @Json(name = "type") val type: String,
    @Json(name = "tenant_id") val tenantId: Int,
    @Json(name = "token") val token: String,
    @Json(name = "app_id") val appId: String,
    @Json(name = "device_id") val deviceId: String,
    @Json(name = "country_code") val countryCode: String?
)
