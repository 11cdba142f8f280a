/*
 * Moshi body that sends a refresh token under key "refresh".
 */
package com.elnevik.storefrontapp.data.auth.models

import com.squareup.moshi.Json

data class RefreshTokenRequest(
    @Json(name = "refresh") val refresh: String
)
