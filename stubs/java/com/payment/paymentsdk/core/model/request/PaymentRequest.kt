/* Stand-in (see com.payment.paymentsdk.PaymentSdkActivity): a payment request to the gateway and its answer. */
package com.payment.paymentsdk.core.model.request

import com.payment.paymentsdk.integrationmodels.PaymentSdkTransactionClass
import com.payment.paymentsdk.integrationmodels.PaymentSdkTransactionType

class PaymentRequest(
    val amount: Double,
    val currencyCode: String,
    val cartId: String,
    val cartDescription: String,
    val transactionClass: PaymentSdkTransactionClass,
    val transactionType: PaymentSdkTransactionType,
    val locale: String,
    val profileId: String,
    val listener: PaymentCallback?,
    val apms: List<String>?,
    val customerDetails: Contact?,
    val shippingDetails: Contact?
) {
    class Contact(
        val name: String?, val email: String?, val phone: String?, val addressLine: String?, val city: String?,
        val state: String?, val countryCode: String?, val zip: String?, val ip: String?
    )
}

/** Told of the request's payment. */
interface PaymentCallback

/** The gateway's answer: the transaction, and where the bank's 3-D Secure page is when it asks for one. */
class TransactionResponse(val tranRef: String?, val redirectUrl: String?, val returnX: String?)
