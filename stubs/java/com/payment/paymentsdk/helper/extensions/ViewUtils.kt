/* Stand-in (see com.payment.paymentsdk.PaymentSdkActivity). */
package com.payment.paymentsdk.helper.extensions

import android.view.View

object ViewUtils {
    fun findView(view: View, id: Int): View? = view.findViewById(id)

    fun setVisible(view: View?, visible: Boolean) {
        view?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun onClick(view: View?, action: () -> Unit) {
        view?.setOnClickListener { action() }
    }
}
