/* Stand-in (see com.pc.android.sdk.PointCheckoutClient): what the payment page tells the app. */
package com.pc.android.sdk

interface PointCheckoutEventListener {
    fun onDismiss()
    fun onUpdate()
}
