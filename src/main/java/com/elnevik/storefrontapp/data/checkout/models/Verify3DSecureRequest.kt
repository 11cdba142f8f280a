/*
 * Request body carrying a transaction reference and a vendor order id, both required.
 */
package com.elnevik.storefrontapp.data.checkout.models

import com.squareup.moshi.Json

data class Verify3DSecureRequest(
    @Json(name = "transaction_reference") val transactionReference: String,
    @Json(name = "vendor_order_id") val vendorOrderId: Int
)
