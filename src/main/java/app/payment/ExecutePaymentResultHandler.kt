/*
 * Receives the MFSDK execute-payment callback. It hides progress, then either reports success for
 * the order to the activity's view model or closes the activity with a cancel or fail code. On
 * success the activity is not finished here, so what happens next is up to onlinePaymentSuccess.
 */
package app.payment

import com.elnevik.storefrontapp.paymentSDKs.OnlinePaymentActivity
import com.myfatoorah.sdk.entity.executepayment.MFExecutePaymentResponse
import com.myfatoorah.sdk.views.MFResult
import domain.checkout.PaymentInfoUseCase.PaymentInfo

class ExecutePaymentResultHandler(
    val activity: OnlinePaymentActivity,
    val paymentInfo: PaymentInfo
) : Function2<String, MFResult<MFExecutePaymentResponse>, Unit> {
    override fun invoke(invoiceId: String, executePaymentResult: MFResult<MFExecutePaymentResponse>) {
        activity.hideProgress()
        when (executePaymentResult) {
            is MFResult.Success -> {
                activity.viewModel.onlinePaymentSuccess(
                    orderId = paymentInfo.orderId
                )
            }
            is MFResult.Fail -> {
                // Only error code 106 is reported as PAYMENT_CANCELED; every other failure code
                // becomes PAYMENT_FAIL.
                if (executePaymentResult.error.code == 106) {
                    activity.setResult(OnlinePaymentActivity.PAYMENT_CANCELED)
                } else {
                    activity.setResult(OnlinePaymentActivity.PAYMENT_FAIL)
                }

                activity.finish()
            }
            else -> {
            }
        }
    }
}
