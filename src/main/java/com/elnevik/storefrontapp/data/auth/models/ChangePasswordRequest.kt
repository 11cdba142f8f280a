/*
 * Moshi body of a password change: the current and new password.
 */
package com.elnevik.storefrontapp.data.auth.models

import com.squareup.moshi.Json

data class ChangePasswordRequest(
    @Json(name = "current_password") val currentPassword: String,
    @Json(name = "new_password") val newPassword: String
)
