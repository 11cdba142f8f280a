package com.elnevik.storefrontapp.data.checkout.models

import com.squareup.moshi.Json

/**
 * Creates (or, with [orderId], updates) the order of a cart to get its totals before it is placed.
 */
data class CreateOrderRequest(
    @Json(name = "address") val address: AppAddress?,
    @Json(name = "cart_id") val cartId: String?,
    @Json(name = "coupon_code") val couponCode: String?,
    @Json(name = "delivery_method") val deliveryMethod: String?,
    @Json(name = "payment_method") val paymentMethodCode: String?,
    @Json(name = "shipping_rate") val shippingRate: ShippingRateResponse?,
    @Json(name = "order_id") val orderId: Int?
)
