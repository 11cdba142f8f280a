package app.payment

import com.elnevik.storefrontapp.paymentSDKs.OnlinePaymentActivity
import com.elnevik.storefrontapp.paymentSDKs.models.OnlinePaymentStatus

class StatusPairHandler(private val activity: OnlinePaymentActivity) :
    Function1<Pair<OnlinePaymentStatus, String?>, Unit> {
    override fun invoke(pair: Pair<OnlinePaymentStatus, String?>) {
        when (pair.first) {
            OnlinePaymentStatus.SUCCESS -> {
                val paymentId = pair.second
                if (paymentId != null) {
                    activity.viewModel.checkOnlinePaymentStatus(token = null, transactionId = paymentId)
                } else {
                    activity.setResult(13)
                    activity.finish()
                }
            }
            OnlinePaymentStatus.CANCELED -> {
                activity.setResult(14)
                activity.finish()
            }
            OnlinePaymentStatus.FAIL -> {
                activity.setResult(13)
                activity.finish()
            }
            else -> {
                // not handled
            }
        }
    }
}
