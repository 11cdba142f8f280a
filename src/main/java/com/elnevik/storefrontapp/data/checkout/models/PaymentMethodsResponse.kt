package com.elnevik.storefrontapp.data.checkout.models

import com.squareup.moshi.Json

/**
 * The payment methods of the store, one field per kind of method; a method the store doesn't offer is null.
 */
data class PaymentMethodsResponse(
    @Json(name = "cash_on_delivery") val cashOnDelivery: CashOnDelivery?,
    @Json(name = "bank_transfer") val bankTransfer: BankTransfer?,
    @Json(name = "checkout_pay") val checkoutPay: CheckoutPay?,
    @Json(name = "paytabs") val paytabs: Paytabs?,
    @Json(name = "tap") val tap: Tap?,
    @Json(name = "hyperpay") val hyperpay: Hyperpay?,
    @Json(name = "cybefen") val myFatoorah: MyFatoorah?,
    @Json(name = "paymennt") val paymennt: Paymennt?,
    @Json(name = "urway") val urway: Urway?
) {
    /**
     * Drops the methods the store doesn't offer and keeps this fixed order; empty when none are
     * offered.
     */
    fun asList(): List<PaymentMethodsInterface> =
        listOfNotNull(cashOnDelivery, bankTransfer, checkoutPay, paytabs, tap, hyperpay, myFatoorah, paymennt, urway)
}
