/*
 * Checkout event listener whose dismiss and update handlers both do nothing.
 */
package app.payment

import com.pc.android.sdk.PointCheckoutEventListener

class NoOpPointCheckoutListener : PointCheckoutEventListener {
    override fun onDismiss() {}

    override fun onUpdate() {}
}
