/* Stand-in (see com.cybefen.sdk.views.MFSDK): one of the gateway's methods. */
package com.cybefen.sdk.entity.initiatepayment

class PaymentMethod(val paymentMethodId: Int?, val paymentMethodEn: String?, val paymentMethodAr: String?, val imageUrl: String?)
