/*
 * Handles a payment status paired with an optional payment id. A success does not finish the
 * activity on its own: the id goes to the view model's checkOnlinePaymentStatus as transactionId
 * with no token. Cancel and fail close the activity with their matching codes.
 */
package app.payment

import com.elnevik.storefrontapp.paymentSDKs.OnlinePaymentActivity
import com.elnevik.storefrontapp.paymentSDKs.models.OnlinePaymentStatus

class StatusPairHandler(private val activity: OnlinePaymentActivity) :
    Function1<Pair<OnlinePaymentStatus, String?>, Unit> {
    override fun invoke(pair: Pair<OnlinePaymentStatus, String?>) {
        when (pair.first) {
            OnlinePaymentStatus.SUCCESS -> {
                val paymentId = pair.second
                // Example: (SUCCESS, "12345") calls checkOnlinePaymentStatus(null, "12345") and
                // the activity stays open, while (SUCCESS, null) closes with PAYMENT_FAIL.
                if (paymentId != null) {
                    activity.viewModel.checkOnlinePaymentStatus(token = null, transactionId = paymentId)
                } else {
                    activity.setResult(OnlinePaymentActivity.PAYMENT_FAIL)
                    activity.finish()
                }
            }
            OnlinePaymentStatus.CANCELED -> {
                activity.setResult(OnlinePaymentActivity.PAYMENT_CANCELED)
                activity.finish()
            }
            OnlinePaymentStatus.FAIL -> {
                activity.setResult(OnlinePaymentActivity.PAYMENT_FAIL)
                activity.finish()
            }
            else -> {
                // not handled
            }
        }
    }
}
