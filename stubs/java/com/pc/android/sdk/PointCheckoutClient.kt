/*
 * Stand-in for PointCheckout's (Paymennt) SDK (com.pc.android.sdk), which is not served here and is
 * a billing service: only the members the app calls. pay() shows the gateway's payment page as a
 * dialog; the page closes (the dialog is dismissed) with the checkout paid only when the test's
 * nextResult says so (by default it is not paid); the app then asks its backend for the payment's
 * status, and the backend asks the gateway (isPaid).
 */
package com.pc.android.sdk

import android.app.AlertDialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import java.util.concurrent.ConcurrentHashMap

class PointCheckoutClient(private val environment: Environment) {

    enum class Outcome { PAID, FAILED }

    companion object {
        /** How the next payment ends; a test sets it, it goes back to FAILED once used. */
        @JvmStatic
        var nextResult = Outcome.FAILED
        private val paidCheckouts = ConcurrentHashMap.newKeySet<String>()

        /** Whether the checkout of [checkoutKey] was paid on the gateway's page (what the store's backend asks the gateway). */
        @JvmStatic
        fun isPaid(checkoutKey: String): Boolean = checkoutKey in paidCheckouts
    }

    var alertDialog: AlertDialog? = null
        private set
    private var context: Context? = null

    fun initialize(context: Context) {
        this.context = context
    }

    fun pay(context: Context, checkoutKey: String, listener: PointCheckoutEventListener) {
        val outcome = nextResult
        nextResult = Outcome.FAILED
        if (outcome == Outcome.PAID) paidCheckouts.add(checkoutKey) else paidCheckouts.remove(checkoutKey)
        val dialog = AlertDialog.Builder(this.context ?: context)
            .setTitle(if (environment == Environment.TEST) "PointCheckout (test)" else "PointCheckout")
            .setMessage(checkoutKey)
            .create()
        dialog.show()
        alertDialog = dialog
        Handler(Looper.getMainLooper()).post {
            dialog.dismiss()
            listener.onDismiss()
        }
    }
}
