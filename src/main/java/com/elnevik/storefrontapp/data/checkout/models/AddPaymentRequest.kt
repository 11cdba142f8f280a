/*
 * Request body attaching a payment to an order: the order id plus the token and ids of the
 * payment, all nullable.
 */
package com.elnevik.storefrontapp.data.checkout.models

import com.squareup.moshi.Json

data class AddPaymentRequest(
    @Json(name = "order_id") val orderId: Int?,
    @Json(name = "payment_info") val paymentInfo: PaymentInfo?
) {

    /**
     * tranId defaults to null, so callers without it can leave it out.
     */
    data class PaymentInfo(
        @Json(name = "token") val token: String?,
        @Json(name = "transaction_id") val transactionId: String?,
        @Json(name = "checkout_id") val checkoutId: String?,
        @Json(name = "tran_id") val tranId: String? = null
    )
}
