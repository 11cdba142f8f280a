package com.elnevik.storefrontapp.data.ordershistory.models

import com.squareup.moshi.Json

/**
 * Puts the items of the order [orderId] into the cart [cartId], emptying it first when [clearExistingItems].
 */
data class ReorderRequest(
    @Json(name = "order_id") val orderId: Int?,
    @Json(name = "cart_id") val cartId: String,
    @Json(name = "clear_existing_items") val clearExistingItems: Boolean
)
