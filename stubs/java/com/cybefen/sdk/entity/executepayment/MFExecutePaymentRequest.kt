/* Stand-in (see com.cybefen.sdk.views.MFSDK): a payment of an invoice with one of the gateway's methods. */
package com.cybefen.sdk.entity.executepayment

class MFExecutePaymentRequest(val paymentMethodId: Int?, val invoiceValue: Float) {
    var customerName: String? = null
    var customerMobile: String? = null
    var mobileCountryCode: String? = null
    var customerEmail: String? = null
    var sessionId: String? = null
}
