/*
 * Stand-in (see com.oppwa.mobile.connect.checkout.meta.CheckoutSettings): HyperPay's checkout
 * screen. It ends at once as the test's nextResult says (by default the payment fails:
 * RESULT_ERROR); a paid checkout answers RESULT_OK with the payment's resource path.
 */
package com.oppwa.mobile.connect.checkout.dialog

import android.app.Activity
import android.content.Intent
import android.os.Bundle

class CheckoutActivity : Activity() {

    enum class Outcome { PAID, FAILED, CANCELLED }

    companion object {
        const val CHECKOUT_ID = "com.oppwa.mobile.connect.checkout.dialog.CHECKOUT_ID"
        const val CHECKOUT_BRANDS = "com.oppwa.mobile.connect.checkout.dialog.CHECKOUT_BRANDS"
        const val CHECKOUT_RESULT_RESOURCE_PATH = "com.oppwa.mobile.connect.checkout.dialog.CHECKOUT_RESULT_RESOURCE_PATH"
        const val RESULT_ERROR = 2

        /** How the next checkout ends; a test sets it, it goes back to FAILED once used. */
        @JvmStatic
        var nextResult = Outcome.FAILED
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val outcome = nextResult
        nextResult = Outcome.FAILED
        val checkoutId = intent.getStringExtra(CHECKOUT_ID)
        when {
            checkoutId.isNullOrEmpty() -> setResult(RESULT_ERROR)
            outcome == Outcome.PAID -> setResult(RESULT_OK,
                Intent().putExtra(CHECKOUT_RESULT_RESOURCE_PATH, "/v1/checkouts/$checkoutId/payment"))
            outcome == Outcome.CANCELLED -> setResult(RESULT_CANCELED)
            else -> setResult(RESULT_ERROR)
        }
        finish()
    }
}
