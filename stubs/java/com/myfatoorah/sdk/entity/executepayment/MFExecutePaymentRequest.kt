/* Stand-in (see com.myfatoorah.sdk.views.MFSDK): a payment of an invoice with one of the gateway's methods. */
package com.myfatoorah.sdk.entity.executepayment

class MFExecutePaymentRequest(val paymentMethodId: Int?, val invoiceValue: Float) {
    var customerName: String? = null
    var customerMobile: String? = null
    var mobileCountryCode: String? = null
    var customerEmail: String? = null
    var sessionId: String? = null
}
