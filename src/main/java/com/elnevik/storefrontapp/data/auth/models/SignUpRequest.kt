/*
 * Sign-up request body: the user's names, password and email, written under snake_case JSON keys.
 */
package com.elnevik.storefrontapp.data.auth.models

import com.squareup.moshi.Json

data class SignUpRequest(
    @Json(name = "first_name") val firstName: String,
    @Json(name = "last_name") val lastName: String,
    @Json(name = "password") val password: String,
    @Json(name = "email") val email: String
)
