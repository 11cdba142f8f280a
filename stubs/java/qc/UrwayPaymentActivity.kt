/*
 * Stand-in for the URWAY SDK (see qc.b): its payment page. It ends at once as the test's nextResult
 * says (by default the payment fails); its answer is the MESSAGE the app reads (result, TranId), none
 * when the shopper cancels.
 */
package qc

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import org.json.JSONObject

class UrwayPaymentActivity : Activity() {

    enum class Outcome { PAID, FAILED, CANCELLED }

    companion object {
        const val REQUEST = "qc.REQUEST"

        /** How the next payment ends; a test sets it, it goes back to FAILED once used. */
        @JvmStatic
        var nextResult = Outcome.FAILED
        private var transactions = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val outcome = nextResult
        nextResult = Outcome.FAILED
        val request = JSONObject(intent.getStringExtra(REQUEST) ?: "{}")
        val answer = JSONObject()
            .put("trackid", request.optString("trackid"))
            .put("amount", request.optString("amount"))
            .put("TranId", "${2000000000L + ++transactions}")
        when (outcome) {
            Outcome.PAID -> setResult(RESULT_OK, Intent().putExtra("MESSAGE", answer.put("result", "Successful").toString()))
            Outcome.FAILED -> setResult(RESULT_OK, Intent().putExtra("MESSAGE", answer.put("result", "Failure").toString()))
            Outcome.CANCELLED -> setResult(RESULT_CANCELED)
        }
        c.b = false
        finish()
    }
}
