/*
 * Moshi body carrying one email address, under JSON key "email".
 */
package com.elnevik.storefrontapp.data.auth.models

import com.squareup.moshi.Json

data class ResendVerifyEmailRequest(
    @Json(name = "email") val email: String
)
