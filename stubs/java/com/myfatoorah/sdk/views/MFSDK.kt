/*
 * Stand-in for MyFatoorah's SDK (com.myfatoorah.sdk), which is not served here and is a billing
 * service: only the members the app (and the SDK's WebAppInterface in this tree) call. It offers
 * its card methods; a payment ends as the test's nextResult says (by default it fails; code 106 is
 * a payment the shopper cancelled).
 */
package com.myfatoorah.sdk.views

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.myfatoorah.sdk.entity.MFError
import com.myfatoorah.sdk.entity.executepayment.MFExecutePaymentRequest
import com.myfatoorah.sdk.entity.executepayment.MFExecutePaymentResponse
import com.myfatoorah.sdk.entity.initiatepayment.MFInitiatePaymentRequest
import com.myfatoorah.sdk.entity.initiatepayment.MFInitiatePaymentResponse
import com.myfatoorah.sdk.entity.initiatepayment.PaymentMethod
import com.myfatoorah.sdk.utils.MFCountry
import com.myfatoorah.sdk.utils.MFEnvironment

object MFSDK {

    enum class Outcome { PAID, FAILED, CANCELLED }

    /** How the next payment ends; a test sets it, it goes back to FAILED once used. */
    @JvmStatic
    var nextResult = Outcome.FAILED

    internal const val CANCELLED_CODE = 106
    internal const val DECLINED_CODE = 101

    private val handler = Handler(Looper.getMainLooper())
    private var apiToken: String? = null
    private var country: MFCountry? = null
    private var invoices = 0
    private var actionBarTitle: String? = null

    fun init(token: String, country: MFCountry, environment: MFEnvironment) {
        apiToken = token
        this.country = country
    }

    /** The title bar of the gateway's screens (none when not [isShown]). */
    fun setUpActionBar(title: String, titleColor: Int, backgroundColor: Int, isShown: Boolean) {
        actionBarTitle = if (isShown) title else null
    }

    /** The gateway's methods for the amount: refused without an API token or an amount. */
    fun initiatePayment(request: MFInitiatePaymentRequest, apiLang: String, callback: (MFResult<MFInitiatePaymentResponse>) -> Unit) {
        handler.post {
            if (apiToken.isNullOrEmpty() || request.invoiceAmount <= 0.0) {
                callback(MFResult.Fail(MFError(DECLINED_CODE, "Invalid request")))
            } else {
                // The same two methods for any valid amount or currency; the real SDK asks the
                // gateway.
                callback(MFResult.Success(MFInitiatePaymentResponse(listOf(
                    PaymentMethod(2, "Visa / Master", "فيزا / ماستر", null),
                    PaymentMethod(1, "KNET", "كي نت", null)
                ))))
            }
        }
    }

    fun executePayment(activity: Activity, request: MFExecutePaymentRequest, apiLang: String,
                       callback: (String, MFResult<MFExecutePaymentResponse>) -> Unit) {
        val invoiceId = "${++invoices}"
        val outcome = nextResult
        nextResult = Outcome.FAILED
        // Ignores the request; the real SDK shows the gateway's payment page first.
        handler.post {
            when (outcome) {
                Outcome.PAID -> callback(invoiceId, MFResult.Success(MFExecutePaymentResponse(invoiceId, "Paid")))
                Outcome.CANCELLED -> callback(invoiceId, MFResult.Fail(MFError(CANCELLED_CODE, "Payment cancelled")))
                Outcome.FAILED -> callback(invoiceId, MFResult.Fail(MFError(DECLINED_CODE, "Payment declined")))
            }
        }
    }
}
