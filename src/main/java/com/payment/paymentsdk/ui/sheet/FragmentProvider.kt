package com.payment.paymentsdk.ui.sheet

import androidx.fragment.app.Fragment

/** Serves as an interface to get a [Fragment]*/
internal class FragmentProvider(val fragment: Fragment) : () -> Fragment {
    /**
     * Always returns the fragment passed at construction.
     */
    override fun invoke() = fragment
}
