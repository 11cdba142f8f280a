/*
 * Pairs a nullable product list from JSON "data" with an optional integer from "marker".
 */
package com.elnevik.storefrontapp.data.product.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ListProducts(@Json(name = "data") var data: MutableList<Product>?,
                        @Json(name = "marker") val endOfResultsMarker: Int?)
