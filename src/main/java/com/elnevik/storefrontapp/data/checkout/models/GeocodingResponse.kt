/*
 * Holds a reverse-geocoding reply as Moshi parses it from JSON: each result lists address
 * components with long and short names and type tags, and every level is nullable, so readers must
 * null-check.
 */
package com.elnevik.storefrontapp.data.checkout.models

import com.squareup.moshi.Json

/**
 * Response of the Google Geocoding API (reverse geocoding of a position).
 */
data class GeocodingResponse(
    @Json(name = "results") val results: List<Result?>?
) {

    data class Result(
        @Json(name = "address_components") val addressComponents: List<AddressComponent?>?
    ) {

        data class AddressComponent(
            @Json(name = "long_name") val longName: String?,
            @Json(name = "short_name") val shortName: String?,
            @Json(name = "types") val types: List<String>?
        )
    }
}
