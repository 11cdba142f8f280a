/*
 * Stand-in for checkout.com's Frames card form (com.checkout.android_sdk), which is not served here
 * and is a billing service: only the members the app calls. It shows a pay button; paying
 * "tokenises" the card as the test's nextResult says (by default the card is declined), and a
 * 3-D Secure check ends as next3DSResult says (by default it fails).
 */
package com.checkout.android_sdk

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.Button
import android.widget.LinearLayout
import com.checkout.android_sdk.Response.CardTokenisationFail
import com.checkout.android_sdk.Response.CardTokenisationResponse
import com.checkout.android_sdk.Utils.Environment
import com.checkout.android_sdk.network.NetworkError

class PaymentForm @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    /** What the form tells its host: submitted, a card token, a declined card, a network error, back. */
    interface PaymentFormCallback {
        fun onFormSubmit()
        fun onTokenGenerated(cardTokenisationResponse: CardTokenisationResponse?)
        fun onError(error: CardTokenisationFail?)
        fun onNetworkError(networkError: NetworkError?)
        fun onBackPressed()
    }

    /** The end of a 3-D Secure check: the session id on success, the failure URL's answer otherwise. */
    interface On3DSFinished {
        fun onSuccess(token: String?)
        fun onError(error: String?)
    }

    enum class Outcome { PAID, PAID_WITH_3DS, FAILED, CANCELLED }

    companion object {
        /** How the next payment ends; a test sets it, it goes back to FAILED once used. */
        @JvmStatic
        var nextResult = Outcome.FAILED
        /** How the next 3-D Secure check ends (true: the shopper passes it); back to false once used. */
        @JvmStatic
        var next3DSResult = false
        private var tokens = 0
    }

    private val payButton = Button(context)
    private var callback: PaymentFormCallback? = null
    private var on3DSFinished: On3DSFinished? = null
    private var key: String? = null
    private var environment = Environment.SANDBOX
    private val handler = Handler(Looper.getMainLooper())

    init {
        orientation = VERTICAL
        addView(payButton)
        payButton.setOnClickListener { submit() }
    }

    fun setFormListener(listener: PaymentFormCallback): PaymentForm = apply { callback = listener }

    fun includeBilling(include: Boolean): PaymentForm = this

    fun setPayButtonText(text: String): PaymentForm = apply { payButton.text = text }

    fun setPayButtonLayout(params: LayoutParams): PaymentForm = apply { payButton.layoutParams = params }

    fun setEnvironment(env: Environment): PaymentForm = apply { environment = env }

    fun setKey(publicKey: String): PaymentForm = apply { key = publicKey }

    fun set3DSListener(listener: On3DSFinished): PaymentForm = apply { on3DSFinished = listener }

    fun clearForm() {
        payButton.isEnabled = true
    }

    private fun submit() {
        val form = callback ?: return
        payButton.isEnabled = false
        form.onFormSubmit()
        val outcome = nextResult
        nextResult = Outcome.FAILED
        handler.post {
            when {
                key.isNullOrEmpty() -> form.onError(CardTokenisationFail("invalid_public_key"))
                outcome == Outcome.PAID -> form.onTokenGenerated(CardTokenisationResponse("tok_${environment.name.lowercase()}_${++tokens}"))
                outcome == Outcome.PAID_WITH_3DS -> form.onTokenGenerated(CardTokenisationResponse("tok_3ds_${++tokens}"))
                outcome == Outcome.CANCELLED -> form.onBackPressed()
                else -> form.onError(CardTokenisationFail("card_declined"))
            }
        }
    }

    /** Opens the bank's check at [url]; it ends on [successUrl] with the session id or on [failUrl]. */
    fun handle3DS(url: String, successUrl: String?, failUrl: String?) {
        val passed = next3DSResult
        next3DSResult = false
        handler.post {
            if (passed) on3DSFinished?.onSuccess(url.substringAfterLast("/")) else on3DSFinished?.onError(failUrl)
        }
    }
}
