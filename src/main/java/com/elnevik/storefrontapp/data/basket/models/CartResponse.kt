/*
 * Moshi model of a cart; every field is nullable, total comes as a string, and items is a
 * MutableList that callers can change.
 */
package com.elnevik.storefrontapp.data.basket.models

import com.squareup.moshi.Json

data class CartResponse(
    @Json(name = "id") val id: String?,
    @Json(name = "count") val count: Int?,
    @Json(name = "total") val total: String?,
    @Json(name = "currency") val currency: String?,
    @Json(name = "total_quantity") val totalQuantity: Int?,
    @Json(name = "items") val items: MutableList<CartItem>?,
    @Json(name = "issues_messages") val issuesMessages: List<IssueMessage>?
)
