package com.elnevik.storefrontapp.data.basket.models

import com.squareup.moshi.Json

/** Changes the quantity of the cart item [key] by [quantity] (negative to remove). */
data class AddQuantityRequest(
    @Json(name = "cart_id") val cartId: String,
    @Json(name = "key") val key: String?,
    @Json(name = "quantity") val quantity: Int
)
