/* Stand-in (see com.myfatoorah.sdk.views.MFSDK): the status of an invoice. */
package com.myfatoorah.sdk.entity.paymentstatus

class MFGetPaymentStatusResponse(val invoiceId: String, val invoiceStatus: String)
