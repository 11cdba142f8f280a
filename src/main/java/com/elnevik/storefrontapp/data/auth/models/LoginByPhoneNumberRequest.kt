/*
 * Moshi body carrying only the phone number, under key "phone".
 */
package com.elnevik.storefrontapp.data.auth.models

import com.squareup.moshi.Json

data class LoginByPhoneNumberRequest(
    @Json(name = "phone") val phone: String
)
