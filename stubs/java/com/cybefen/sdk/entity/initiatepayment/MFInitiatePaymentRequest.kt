/* Stand-in (see com.cybefen.sdk.views.MFSDK): the amount to find the gateway's methods for. */
package com.cybefen.sdk.entity.initiatepayment

class MFInitiatePaymentRequest(val invoiceAmount: Double, val currencyIso: String)
