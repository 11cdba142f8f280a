/* Stand-in (see com.myfatoorah.sdk.views.MFSDK): the embedded card form's payment, ended as MFSDK.nextResult says. */
package com.myfatoorah.sdk.views

import android.app.Activity
import com.myfatoorah.sdk.entity.executepayment.MFExecutePaymentRequest
import com.myfatoorah.sdk.entity.paymentstatus.MFGetPaymentStatusResponse

object MFSDKMain {
    fun callExecutePayment(activity: Activity, request: MFExecutePaymentRequest, apiLang: String,
                           callback: (String, MFResult<MFGetPaymentStatusResponse>) -> Unit) {
        // Nothing is charged: the result follows MFSDK.nextResult, where MyFatoorah's SDK asks its
        // gateway.
        MFSDK.executePayment(activity, request, apiLang) { invoiceId, result ->
            callback(invoiceId, when (result) {
                is MFResult.Success -> MFResult.Success(MFGetPaymentStatusResponse(invoiceId, result.response.invoiceStatus))
                is MFResult.Fail -> result
            })
        }
    }
}
