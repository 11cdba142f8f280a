/*
 * Access token, plus a refresh token that Moshi may leave null.
 */
package com.elnevik.storefrontapp.data.auth.models

import com.squareup.moshi.Json

data class RefreshTokenResponse(
    @Json(name = "access") val access: String,
    @Json(name = "refresh") val refresh: String?
)
