/* Stand-in (see com.cybefen.sdk.views.MFSDK): the gateway's methods. */
package com.cybefen.sdk.entity.initiatepayment

class MFInitiatePaymentResponse(val paymentMethods: List<PaymentMethod>?)
