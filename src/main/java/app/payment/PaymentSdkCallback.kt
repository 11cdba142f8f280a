/*
 * Turns the payment SDK's three callback outcomes into a single listener call with a status, and
 * passes the transaction reference only when payment succeeds.
 */
package app.payment

import android.util.Log
import com.elnevik.storefrontapp.paymentSDKs.models.OnlinePaymentStatus
import com.payment.paymentsdk.integrationmodels.PaymentSdkError
import com.payment.paymentsdk.integrationmodels.PaymentSdkTransactionDetails
import com.payment.paymentsdk.sharedclasses.interfaces.CallbackPaymentInterface

class PaymentSdkCallback(val listener: (Pair<OnlinePaymentStatus, String?>) -> Unit): CallbackPaymentInterface {
    override fun onError(error: PaymentSdkError) {
        Log.d(PaymentTags.TAG, error.msg.toString())
        // Error details go only to the debug log, so the listener gets null alongside FAIL and
        // cannot tell failure causes apart.
        listener((OnlinePaymentStatus.FAIL to null))
    }

    override fun onPaymentCancel() {
        listener((OnlinePaymentStatus.CANCELED to null))
    }

    override fun onPaymentFinish(paymentSdkTransactionDetails: PaymentSdkTransactionDetails) {
        listener((OnlinePaymentStatus.SUCCESS to paymentSdkTransactionDetails.transactionReference))
    }
}
