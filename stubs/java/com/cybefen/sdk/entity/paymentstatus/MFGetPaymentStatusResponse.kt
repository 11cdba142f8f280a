/* Stand-in (see com.cybefen.sdk.views.MFSDK): the status of an invoice. */
package com.cybefen.sdk.entity.paymentstatus

class MFGetPaymentStatusResponse(val invoiceId: String, val invoiceStatus: String)
