package com.elnevik.storefrontapp.data.basket.models

import com.squareup.moshi.Json

/** The values given for the custom field [id]: option ids, or the text typed. */
data class CustomFieldsRequest(
    @Json(name = "value") val value: List<String>,
    @Json(name = "id") val id: String
)
