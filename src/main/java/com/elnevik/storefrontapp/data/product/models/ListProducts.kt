package com.elnevik.storefrontapp.data.product.models

import dc.Json
import dc.JsonClass

@JsonClass(generateAdapter = true)
data class ListProducts(@Json(name = "data") var data: MutableList<Product>?,
                        @Json(name = "marker") val endOfResultsMarker: Int?)
