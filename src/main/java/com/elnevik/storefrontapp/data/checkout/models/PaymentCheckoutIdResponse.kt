/*
 * Reply carrying a payment's checkout id and checkout key, both nullable.
 */
package com.elnevik.storefrontapp.data.checkout.models

import com.squareup.moshi.Json

data class PaymentCheckoutIdResponse(
    @Json(name = "checkout_id") val checkoutId: String?,
    @Json(name = "checkout_key") val checkoutKey: String?
)
