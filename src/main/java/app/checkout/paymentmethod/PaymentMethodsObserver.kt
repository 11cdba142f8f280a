/*
 * Routes observer callbacks to the flat payment methods fragment, with one observer instance for
 * each observed value. Each instance casts the untyped value to the type its kind expects, and the
 * fragment's companion extension then handles it.
 */
package app.checkout.paymentmethod

import androidx.lifecycle.Observer
import com.elnevik.storefrontapp.data.checkout.models.PaymentMethodsInterface
import com.elnevik.storefrontapp.ui.checkout.flat.paymentMethod.PaymentMethodsFragment
import com.elnevik.storefrontapp.ui.checkout.flat.paymentMethod.PaymentMethodsFragment.Companion.expandWhenFlat
import com.elnevik.storefrontapp.ui.checkout.flat.paymentMethod.PaymentMethodsFragment.Companion.onPaymentSelected
import com.elnevik.storefrontapp.ui.checkout.flat.paymentMethod.PaymentMethodsFragment.Companion.updatePaymentMethods

/**
 * The flat payment methods' observers, by [kind]: 0 the flat store (its options open), 1 the chosen
 * method, 2 the methods offered.
 */
class PaymentMethodsObserver(private val fragment: PaymentMethodsFragment, private val kind: Int) : Observer<Any?> {

    /**
     * Null passes each cast. A non-null value of the wrong type throws ClassCastException on the
     * Boolean and method casts. The list cast checks only that the value is a List, not its
     * element type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onChanged(value: Any?) {
        // A kind other than 0 or 1, such as 2, -1 or 7, falls to the list branch.
        when (kind) {
            0 -> fragment.expandWhenFlat(value as Boolean?)
            1 -> fragment.onPaymentSelected(value as PaymentMethodsInterface?)
            else -> fragment.updatePaymentMethods(value as List<PaymentMethodsInterface>?)
        }
    }
}
