/*
 * Wraps the cart the server sends back after a reorder, read by Moshi from the "cart" key.
 */
package com.elnevik.storefrontapp.data.ordershistory.models

import com.elnevik.storefrontapp.data.basket.models.CartResponse
import com.squareup.moshi.Json

data class ReorderResponse(
    @Json(name = "cart") val cart: CartResponse
)
