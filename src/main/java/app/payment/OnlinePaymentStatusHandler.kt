/*
 * Maps an OnlinePaymentStatus onto the activity's result codes: success, fail and cancel each set
 * their matching code.
 */
package app.payment

import com.elnevik.storefrontapp.paymentSDKs.OnlinePaymentActivity
import com.elnevik.storefrontapp.paymentSDKs.models.OnlinePaymentStatus

class OnlinePaymentStatusHandler(private val activity: OnlinePaymentActivity) :
    Function1<OnlinePaymentStatus, Unit> {
    override fun invoke(onlinePaymentStatus: OnlinePaymentStatus) {
        when (onlinePaymentStatus) {
            OnlinePaymentStatus.SUCCESS -> {
                activity.setResult(OnlinePaymentActivity.PAYMENT_SUCCESS)
            }
            OnlinePaymentStatus.FAIL -> {
                activity.setResult(OnlinePaymentActivity.PAYMENT_FAIL)
            }
            OnlinePaymentStatus.CANCELED -> {
                activity.setResult(OnlinePaymentActivity.PAYMENT_CANCELED)
            }
            else -> {
            }
        }
        // finish runs for every status, so a status matched only by the empty else closes the
        // activity without this handler setting a result.
        activity.finish()
    }
}
