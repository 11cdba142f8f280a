/*
 * Answer to adding a payment: its result and an optional redirect URL.
 */
package com.elnevik.storefrontapp.data.checkout.models

import com.squareup.moshi.Json

data class AddPaymentResponse(
    @Json(name = "result") val result: String?,
    @Json(name = "redirect_url") val secure3DRedirectUrl: String?
)
