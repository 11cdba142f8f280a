package com.elnevik.storefrontapp.data.collectionslistcarousels

import com.elnevik.storefrontapp.data.product.models.Product
import com.squareup.moshi.Json

/** A carousel of the list carousels call: a titled row of products of one collection. */
data class CollectionListCarousels(
    @Json(name = "title") val title: String?,
    @Json(name = "products") val products: List<Product>?
)
