/* Stand-in (see com.myfatoorah.sdk.views.MFSDK): the gateway's methods. */
package com.myfatoorah.sdk.entity.initiatepayment

class MFInitiatePaymentResponse(val paymentMethods: List<PaymentMethod>?)
