package app.payment

import com.elnevik.storefrontapp.paymentSDKs.OnlinePaymentActivity
import com.elnevik.storefrontapp.paymentSDKs.models.PaytapPayment
import domain.checkout.PaymentInfoUseCase.PaymentInfo

class PaytapStatusHandler(
    private val activity: OnlinePaymentActivity,
    private val paymentInfo: PaymentInfo
) : Function1<PaytapPayment.EnumStatus, Unit> {
    override fun invoke(status: PaytapPayment.EnumStatus) {
        when (status) {
            PaytapPayment.EnumStatus.FAILED -> {
                activity.setResult(13)
                activity.finish()
            }

            PaytapPayment.EnumStatus.SUCCESS -> {
                activity.viewModel.onlinePaymentSuccess(
                    orderId = paymentInfo.orderId
                )
            }

            PaytapPayment.EnumStatus.CANCELLED -> {
                activity.setResult(14)
                activity.finish()
            }

            else -> {
            }
        }
    }
}
