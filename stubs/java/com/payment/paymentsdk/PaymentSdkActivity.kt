/*
 * Stand-in for PayTabs' SDK (com.payment.paymentsdk), which is not served here and is a billing
 * service: only the members the app (and the SDK pieces in this tree) call. A card payment ends as
 * the test's nextResult says (by default it fails); a paid one answers its transaction reference.
 */
package com.payment.paymentsdk

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.payment.paymentsdk.integrationmodels.PaymentSdkConfigurationDetails
import com.payment.paymentsdk.integrationmodels.PaymentSdkError
import com.payment.paymentsdk.integrationmodels.PaymentSdkTransactionDetails
import com.payment.paymentsdk.sharedclasses.interfaces.CallbackPaymentInterface

class PaymentSdkActivity {

    enum class Outcome { PAID, FAILED, CANCELLED }

    companion object {
        /** How the next payment ends; a test sets it, it goes back to FAILED once used. */
        @JvmStatic
        var nextResult = Outcome.FAILED
        private var transactions = 0

        @JvmStatic
        fun startCardPayment(context: Activity, ptConfigData: PaymentSdkConfigurationDetails, callback: CallbackPaymentInterface) {
            val outcome = nextResult
            nextResult = Outcome.FAILED
            Handler(Looper.getMainLooper()).post {
                when {
                    ptConfigData.profileId.isEmpty() || ptConfigData.serverKey.isEmpty() ->
                        callback.onError(PaymentSdkError(1, "Invalid profile or server key", null))
                    outcome == Outcome.PAID ->
                        callback.onPaymentFinish(PaymentSdkTransactionDetails("TST${++transactions}${ptConfigData.cartId}"))
                    outcome == Outcome.CANCELLED -> callback.onPaymentCancel()
                    else -> callback.onError(PaymentSdkError(2, "Transaction declined", null))
                }
            }
        }
    }
}
