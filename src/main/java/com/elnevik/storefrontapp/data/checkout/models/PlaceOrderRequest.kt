package com.elnevik.storefrontapp.data.checkout.models

import com.elnevik.storefrontapp.data.basket.models.CustomFieldsRequest
import com.squareup.moshi.Json

/**
 * Places the order created for the cart. [deliveryTime] is formatted "yyyy-MM-dd HH:mm".
 */
data class PlaceOrderRequest(
    @Json(name = "cart_id") var cartId: String? = null,
    @Json(name = "delivery_method") var deliveryMethod: String? = null,
    @Json(name = "payment_method") var paymentMethod: String? = null,
    @Json(name = "order_id") var orderId: Int? = null,
    @Json(name = "shipping_rate") var shippingRate: ShippingRateResponse? = null,
    @Json(name = "delivery_time") var deliveryTime: String? = null,
    @Json(name = "order_fields") var orderFields: List<CustomFieldsRequest>? = null,
    @Json(name = "order_note") var placeOrderNote: String? = null
)
