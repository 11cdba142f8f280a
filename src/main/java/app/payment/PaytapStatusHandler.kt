/*
 * Turns a PaytapPayment status into the activity's next step. Failure and cancellation close the
 * activity with the matching result code, while success passes the order id to the view model's
 * onlinePaymentSuccess. Other statuses do nothing.
 */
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
                activity.setResult(OnlinePaymentActivity.PAYMENT_FAIL)
                activity.finish()
            }

            // No result code is set and the activity stays open on success.
            PaytapPayment.EnumStatus.SUCCESS -> {
                activity.viewModel.onlinePaymentSuccess(
                    orderId = paymentInfo.orderId
                )
            }

            PaytapPayment.EnumStatus.CANCELLED -> {
                activity.setResult(OnlinePaymentActivity.PAYMENT_CANCELED)
                activity.finish()
            }

            else -> {
            }
        }
    }
}
