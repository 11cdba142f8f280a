/* Stand-in (see com.payment.paymentsdk.PaymentSdkActivity): the SDK's payment screens. */
package com.payment.paymentsdk.core.ui

import androidx.fragment.app.Fragment
import com.payment.paymentsdk.core.model.request.TransactionResponse
import com.payment.paymentsdk.integrationmodels.PaymentSdkConfigurationDetails
import com.payment.paymentsdk.integrationmodels.PaymentSdkError

abstract class BasePaymentFragment : Fragment() {

    /** The payment's configuration, handed in the arguments. */
    fun requestDetails(): PaymentSdkConfigurationDetails = requireArguments().getParcelable("ptConfig")!!

    /** The screen closes on the gateway's answer. */
    fun handleTransactionResponse(response: TransactionResponse) = close()

    fun handleErrorResponse(error: PaymentSdkError) = close()

    private fun close() {
        parentFragmentManager.beginTransaction().remove(this).commit()
    }
}
