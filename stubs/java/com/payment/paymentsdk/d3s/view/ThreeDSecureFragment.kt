/* Stand-in (see com.payment.paymentsdk.PaymentSdkActivity): the bank's 3-D Secure page in a web view. */
package com.payment.paymentsdk.d3s.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.webkit.WebView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

class ThreeDSecureFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        WebView(requireContext()).apply { loadUrl(requireArguments().getString("redirectUrl").orEmpty()) }

    companion object {
        fun newInstance(profileId: String?, redirectUrl: String?, returnUrl: String?, tranRef: String?, samsungPay: Boolean) =
            ThreeDSecureFragment().apply { arguments = bundleOf("redirectUrl" to redirectUrl) }
    }
}
