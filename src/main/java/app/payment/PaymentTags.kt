/*
 * Holds the log tag used by the payment callback's debug logging.
 */
package app.payment

object PaymentTags {
    const val TAG = "PAYTAPS"
}
