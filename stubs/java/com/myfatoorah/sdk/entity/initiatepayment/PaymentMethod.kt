/* Stand-in (see com.myfatoorah.sdk.views.MFSDK): one of the gateway's methods. */
package com.myfatoorah.sdk.entity.initiatepayment

class PaymentMethod(val paymentMethodId: Int?, val paymentMethodEn: String?, val paymentMethodAr: String?, val imageUrl: String?)
