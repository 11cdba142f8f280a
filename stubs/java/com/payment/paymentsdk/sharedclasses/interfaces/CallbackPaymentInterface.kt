/* Stand-in (see com.payment.paymentsdk.PaymentSdkActivity): how a payment ends. */
package com.payment.paymentsdk.sharedclasses.interfaces

import com.payment.paymentsdk.integrationmodels.PaymentSdkError
import com.payment.paymentsdk.integrationmodels.PaymentSdkTransactionDetails

interface CallbackPaymentInterface {
    fun onError(error: PaymentSdkError)
    fun onPaymentCancel()
    fun onPaymentFinish(paymentSdkTransactionDetails: PaymentSdkTransactionDetails)
}
