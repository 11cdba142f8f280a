package com.elnevik.storefrontapp.data.auth.models

import com.squareup.moshi.Json

/** A country of the bundled countries list: ISO code, flag emoji, dialling code and names. */
data class Country(
    @Json(name = "iso") val iso: String,
    @Json(name = "flag_unicode") val flagUnicode: String,
    @Json(name = "country_code") val countryCode: String,
    @Json(name = "name_en") val nameEn: String,
    @Json(name = "name_ar") val nameAr: String
)
