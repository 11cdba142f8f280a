/*
 * Runs after the user picks a method in the payment method dialog. A null method closes the
 * activity, while any other method gets an MFExecutePaymentRequest built from the order's
 * PaymentInfo and passed to MFSDK.executePayment, with ExecutePaymentResultHandler receiving the
 * outcome. Progress is shown before the request is built. If building or sending it throws, the
 * catch hides progress and closes the activity with PAYMENT_FAIL.
 */
package app.payment

import android.app.Activity
import com.elnevik.storefrontapp.paymentSDKs.OnlinePaymentActivity
import com.myfatoorah.sdk.entity.executepayment.MFExecutePaymentRequest
import com.myfatoorah.sdk.entity.initiatepayment.PaymentMethod
import com.myfatoorah.sdk.views.MFSDK
import com.google.i18n.phonenumbers.PhoneNumberUtil
import domain.checkout.PaymentInfoUseCase.PaymentInfo
import util.AppUtils

class ExecutePaymentHandler(
    private val activity: OnlinePaymentActivity,
    private val paymentInfo: PaymentInfo
) : Function1<PaymentMethod?, Unit> {
    override fun invoke(paymentMethod: PaymentMethod?) {
        if (paymentMethod != null) {
            try {
                activity.showProgress()

                // With a null default region, libphonenumber only parses numbers written in
                // international form with a leading plus, and anything else throws into the catch
                // below; for example, "+441234567890" gives countryCode 44 and nationalNumber
                // 1234567890.
                val phone = PhoneNumberUtil.getInstance()
                    .parse(paymentInfo.userPhone, null)

                val mfExecutePaymentRequest = MFExecutePaymentRequest(
                    paymentMethod.paymentMethodId,
                    paymentInfo.amount
                ).apply {
                    // First and last name are joined with one space, so an empty last name leaves
                    // a trailing space.
                    customerName = "${paymentInfo.userFirstName} ${paymentInfo.userLastName}"

                    customerMobile = phone.nationalNumber.toString()
                    mobileCountryCode = phone.countryCode.toString()

                    // Email is set only when non-empty; otherwise the request keeps its own
                    // default.
                    if (paymentInfo.userEmail.isNotEmpty()) {
                        customerEmail = paymentInfo.userEmail
                    }
                }

                MFSDK.executePayment(
                    activity,
                    mfExecutePaymentRequest,
                    // the SDK is shown in Arabic or English only
                    if (AppUtils.getLanguage() != "ar") "en" else "ar",
                    ExecutePaymentResultHandler(activity, paymentInfo)
                )
            } catch (ex: Throwable) {
                // no phone the gateway can take, or no request: the payment fails
                activity.hideProgress()
                activity.setResult(OnlinePaymentActivity.PAYMENT_FAIL)
                activity.finish()
            }
        } else {
            // A null method closes with the platform's RESULT_CANCELED, not the activity's own
            // PAYMENT_CANCELED code.
            activity.setResult(Activity.RESULT_CANCELED)
            activity.finish()
        }
    }
}
