/*
 * Holds a code and message pair read from a JSON response.
 */
package com.elnevik.storefrontapp.data.remote

import com.squareup.moshi.Json

data class MetaCode(
    @Json(name = "code") val code: Int?,
    @Json(name = "message") val message: String?
)
