/*
 * Stand-in for PointCheckout's (Paymennt) SDK (com.pc.android.sdk), which is not served here and is
 * a billing service: only the members the app calls. pay() shows the gateway's payment page as a
 * dialog; the page closes (the dialog is dismissed) without a payment, as no card can be charged
 * here; the app then asks its backend for the payment's status.
 */
package com.pc.android.sdk

import android.app.AlertDialog
import android.content.Context
import android.os.Handler
import android.os.Looper

class PointCheckoutClient(private val environment: Environment) {

    var alertDialog: AlertDialog? = null
        private set
    private var context: Context? = null

    fun initialize(context: Context) {
        this.context = context
    }

    fun pay(context: Context, checkoutKey: String, listener: PointCheckoutEventListener) {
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
