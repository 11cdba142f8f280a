/* Stand-in (see com.myfatoorah.sdk.views.MFSDK): the amount to find the gateway's methods for. */
package com.myfatoorah.sdk.entity.initiatepayment

class MFInitiatePaymentRequest(val invoiceAmount: Double, val currencyIso: String)
