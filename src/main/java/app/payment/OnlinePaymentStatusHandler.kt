package app.payment

import com.elnevik.storefrontapp.paymentSDKs.OnlinePaymentActivity
import com.elnevik.storefrontapp.paymentSDKs.models.OnlinePaymentStatus

class OnlinePaymentStatusHandler(private val activity: OnlinePaymentActivity) :
    Function1<OnlinePaymentStatus, Unit> {
    override fun invoke(onlinePaymentStatus: OnlinePaymentStatus) {
        when (onlinePaymentStatus) {
            OnlinePaymentStatus.SUCCESS -> {
                activity.setResult(12)
            }
            OnlinePaymentStatus.FAIL -> {
                activity.setResult(13)
            }
            OnlinePaymentStatus.CANCELED -> {
                activity.setResult(14)
            }
            else -> {
            }
        }
        activity.finish()
    }
}
