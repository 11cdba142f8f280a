/*
 * One opening period, with open and close times as the API's strings.
 */
package com.elnevik.storefrontapp.data.store.models

import com.squareup.moshi.Json

data class OpenTime(
    @Json(name = "open") val open: String?,
    @Json(name = "close") val close: String?
)
