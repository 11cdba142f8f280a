package com.elnevik.storefrontapp.data.auth.models

import com.squareup.moshi.Json

/**
 * Asks for the tokens: [username] is the email or the phone number, [password] the password or
 * the received code, depending on [loginMethod].
 */
data class VerifyCodeRequest(
    @Json(name = "username") val username: String,
    @Json(name = "password") val password: String,
    @Json(name = "login_method") val loginMethod: String
)
