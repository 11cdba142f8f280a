/*
 * Callback that hides the wrapped payment activity's progress indicator each time it is invoked.
 */
package app.payment

import com.elnevik.storefrontapp.paymentSDKs.OnlinePaymentActivity

class ActivityRefreshAction(private val activity: OnlinePaymentActivity) : Function0<Unit> {
    override fun invoke() {
        activity.hideProgress()
    }
}
