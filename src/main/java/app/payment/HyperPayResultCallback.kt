package app.payment

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.elnevik.storefrontapp.paymentSDKs.OnlinePaymentActivity
import com.oppwa.mobile.connect.checkout.dialog.CheckoutActivity

/**
 * The end of HyperPay's checkout screen: a finished checkout is confirmed with the backend (its
 * resource path as the transaction), a cancelled one reports 14, an error 13.
 */
class HyperPayResultCallback(private val activity: OnlinePaymentActivity) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        when (result.resultCode) {
            // Success is not final here: the resource path goes to the backend check, and the
            // activity is not finished.
            Activity.RESULT_OK -> activity.viewModel.checkOnlinePaymentStatus(
                null, result.data?.getStringExtra(CheckoutActivity.CHECKOUT_RESULT_RESOURCE_PATH)
            )
            // Cancel and every other code end the activity at once with its result.
            Activity.RESULT_CANCELED -> {
                activity.setResult(OnlinePaymentActivity.PAYMENT_CANCELED)
                activity.finish()
            }
            else -> {
                activity.setResult(OnlinePaymentActivity.PAYMENT_FAIL)
                activity.finish()
            }
        }
    }
}
