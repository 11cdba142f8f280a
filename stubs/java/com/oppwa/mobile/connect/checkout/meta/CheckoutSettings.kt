/*
 * Stand-in for HyperPay's (OPPWA) mobile SDK, which is not served here and is a billing service:
 * only the members the app calls. The checkout screen it opens is the stand-in CheckoutActivity.
 */
package com.oppwa.mobile.connect.checkout.meta

import android.content.Context
import android.content.Intent
import com.oppwa.mobile.connect.checkout.dialog.CheckoutActivity
import com.oppwa.mobile.connect.provider.Connect

class CheckoutSettings(
    val checkoutId: String,
    val paymentBrands: Set<String>,
    val providerMode: Connect.ProviderMode
) {
    var locale: String? = null
    var shopperResultUrl: String? = null

    /** The intent of the gateway's checkout screen for this checkout. */
    fun createCheckoutActivityIntent(context: Context): Intent =
        Intent(context, CheckoutActivity::class.java)
            .putExtra(CheckoutActivity.CHECKOUT_ID, checkoutId)
            .putExtra(CheckoutActivity.CHECKOUT_BRANDS, paymentBrands.joinToString(","))
}
