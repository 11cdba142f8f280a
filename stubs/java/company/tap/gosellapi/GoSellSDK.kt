/*
 * Stand-in for Tap's goSell SDK (company.tap.gosellapi), which is not served here and is a billing
 * service: only what the app's wrapper (paymentSDKs.models.PaytapPayment) calls. A session starts
 * and ends as the test's nextResult says (by default the payment fails).
 */
package company.tap.gosellapi

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import java.math.BigDecimal

object GoSellSDK {
    internal var secretKey: String? = null
    internal var language = "en"

    fun init(context: Context, secretKey: String, packageName: String) {
        this.secretKey = secretKey.takeIf { packageName == context.packageName }
    }

    fun setLocale(language: String) {
        this.language = language
    }
}

/** A charge of the gateway. */
class Charge(val id: String, val status: String)

/** What a session tells the app. */
interface SessionDelegate {
    fun sessionHasStarted()
    fun paymentSucceed(charge: Charge)
    fun paymentFailed(charge: Charge?)
    fun sessionCancelled()
}

/** One payment session of [amount] in a currency, for a customer. */
class SDKSession {

    enum class Outcome { PAID, FAILED, CANCELLED }

    companion object {
        /** How the next session ends; a test sets it, it goes back to FAILED once used. */
        @JvmStatic
        var nextResult = Outcome.FAILED
        private var charges = 0
    }

    private var delegate: SessionDelegate? = null
    private var amount = BigDecimal.ZERO
    private var currency: String? = null
    private var customerEmail: String? = null
    private var description: String? = null

    fun addSessionDelegate(delegate: SessionDelegate) {
        this.delegate = delegate
    }

    fun setAmount(amount: BigDecimal) {
        this.amount = amount
    }

    fun setTransactionCurrency(currency: String) {
        this.currency = currency
    }

    fun setCustomer(firstName: String, lastName: String, email: String) {
        customerEmail = email
    }

    fun setPaymentDescription(description: String?) {
        this.description = description
    }

    fun start(activity: Activity) {
        val outcome = nextResult
        nextResult = Outcome.FAILED
        val session = delegate ?: return
        val handler = Handler(Looper.getMainLooper())
        handler.post {
            session.sessionHasStarted()
            when {
                GoSellSDK.secretKey.isNullOrEmpty() || amount.signum() <= 0 || currency.isNullOrEmpty() -> session.paymentFailed(null)
                outcome == Outcome.PAID -> session.paymentSucceed(Charge("chg_${++charges}", "CAPTURED"))
                outcome == Outcome.CANCELLED -> session.sessionCancelled()
                else -> session.paymentFailed(Charge("chg_${++charges}", "DECLINED"))
            }
        }
    }
}
