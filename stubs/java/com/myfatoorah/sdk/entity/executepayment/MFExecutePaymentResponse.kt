/* Stand-in (see com.myfatoorah.sdk.views.MFSDK): a payment's invoice. */
package com.myfatoorah.sdk.entity.executepayment

class MFExecutePaymentResponse(val invoiceId: String, val invoiceStatus: String)
