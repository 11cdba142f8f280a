package com.elnevik.storefrontapp.data.auth.models

import com.squareup.moshi.Json

data class UserProfile(
    @Json(name = "email") val email: String?,
    @Json(name = "first_name") val firstName: String?,
    @Json(name = "last_name") val lastName: String?,
    @Json(name = "phone") val phone: String?,
    @Json(name = "is_guest") val isGuest: Boolean = false
) {
    /** Country whose dialling code starts [phone], picked by the profile screens. */
    @Transient
    var phoneCountry: Country? = null

    /** [phone] without the dialling code of [phoneCountry]. */
    @Transient
    var phoneWithoutCountry: String? = null

    val fullName: String?
        get() = listOfNotNull(firstName, lastName)
            .filter { it.isNotBlank() }
            .joinToString(" ")
            .ifEmpty { null }
}
