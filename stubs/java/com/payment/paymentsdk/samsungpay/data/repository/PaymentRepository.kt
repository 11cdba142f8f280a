/* Stand-in (see com.payment.paymentsdk.PaymentSdkActivity): where the payment screen's requests go. */
package com.payment.paymentsdk.samsungpay.data.repository

import com.payment.paymentsdk.core.model.request.PaymentRequest
import com.payment.paymentsdk.core.network.PaymentApiClient

class PaymentRepository(private val client: PaymentApiClient) {
    suspend fun pay(request: PaymentRequest) = client.pay(request)
}
