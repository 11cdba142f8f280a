/* Stand-in (see com.cybefen.sdk.views.MFSDK): a payment's invoice. */
package com.cybefen.sdk.entity.executepayment

class MFExecutePaymentResponse(val invoiceId: String, val invoiceStatus: String)
