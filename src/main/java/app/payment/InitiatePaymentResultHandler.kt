/*
 * Handles the MFSDK initiate-payment callback. On success it shows a PaymentMethodsDialog with the
 * returned methods and wires the user's choice to ExecutePaymentHandler, which carries the same
 * activity and PaymentInfo forward. On failure it closes the activity with PAYMENT_FAIL.
 */
package app.payment

import com.elnevik.storefrontapp.paymentSDKs.OnlinePaymentActivity
import com.myfatoorah.sdk.entity.initiatepayment.MFInitiatePaymentResponse
import com.myfatoorah.sdk.views.MFResult
import domain.checkout.PaymentInfoUseCase.PaymentInfo

class InitiatePaymentResultHandler(
    val activity: OnlinePaymentActivity,
    val paymentInfo: PaymentInfo
) : Function1<MFResult<MFInitiatePaymentResponse>, Unit> {
    override fun invoke(initiatePaymentResult: MFResult<MFInitiatePaymentResponse>) {
        activity.hideProgress()

        when (initiatePaymentResult) {
            is MFResult.Success -> {
                // When the method list is null, no dialog is shown and the activity stays open
                // with progress already hidden.
                initiatePaymentResult.response.paymentMethods?.let { paymentMethods ->
                    PaymentMethodsDialog(paymentMethods).also { dialog ->
                        dialog.setOnMethodSelected(ExecutePaymentHandler(activity, paymentInfo))
                        // Shown without a fragment tag.
                        dialog.show(activity.supportFragmentManager, null)
                    }
                }
            }

            is MFResult.Fail -> {
                activity.setResult(OnlinePaymentActivity.PAYMENT_FAIL)
                activity.finish()
            }
            else -> {
            }
        }
    }
}
