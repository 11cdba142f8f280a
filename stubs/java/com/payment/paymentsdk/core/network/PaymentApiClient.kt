/* Stand-in (see com.payment.paymentsdk.PaymentSdkActivity): the client of the gateway's API. */
package com.payment.paymentsdk.core.network

import com.payment.paymentsdk.core.model.request.PaymentRequest
import com.payment.paymentsdk.core.model.request.TransactionResponse

/** The gateway's API. */
fun interface PaymentService {
    suspend fun pay(request: PaymentRequest): TransactionResponse
}

class PaymentApiClient(private val service: PaymentService) {
    suspend fun pay(request: PaymentRequest) = service.pay(request)
}
