package com.elnevik.storefrontapp.data.basket.models

import com.squareup.moshi.Json

/** Adds [quantity] of a product to the cart, or replaces the cart item [updateItem] when set. */
data class AddToCartRequest(
    @Json(name = "cart_id") val cartId: String,
    @Json(name = "product_id") val productId: Int,
    @Json(name = "quantity") val quantity: Int,
    @Json(name = "options") val options: List<String>,
    @Json(name = "custom_fields") val customFields: List<CustomFieldsRequest>,
    @Json(name = "offer_pk") val offerPk: Int?,
    @Json(name = "update_item") var updateItem: String? = null
)
