/*
 * Moshi body carrying the guest's code under JSON key "code".
 */
package com.elnevik.storefrontapp.data.auth.models

import com.squareup.moshi.Json

data class VerifyGuestOtpRequest(
    @Json(name = "code") val code: String
)
