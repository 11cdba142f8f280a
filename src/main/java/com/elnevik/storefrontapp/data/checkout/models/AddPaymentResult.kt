/*
 * Each constant carries, in result, the lowercase string for one payment outcome.
 */
package com.elnevik.storefrontapp.data.checkout.models

/**
 * The values of [AddPaymentResponse.result].
 */
enum class AddPaymentResult(val result: String) {
    CONFIRMED("confirmed"),
    FAILED("failed"),
    PENDING("pending")
}
