/*
 * Bridges JavaScript on an embedded payment page to the SDK: the page passes a session id to start
 * payment through MFSDKMain, or an error text that becomes a failure result. The activity,
 * request, apiLang and callBack fields are lateinit and must be set before the page calls either
 * method, or the access throws.
 */
package com.myfatoorah.sdk.views.embeddedpayment

import android.app.Activity
import android.content.Context
import android.webkit.JavascriptInterface
import com.myfatoorah.sdk.entity.MFError
import com.myfatoorah.sdk.entity.executepayment.MFExecutePaymentRequest
import com.myfatoorah.sdk.entity.paymentstatus.MFGetPaymentStatusResponse
import com.myfatoorah.sdk.utils.ErrorsEnum
import com.myfatoorah.sdk.views.MFResult
import com.myfatoorah.sdk.views.MFSDKMain

internal class WebAppInterface(val context: Context) {
    lateinit var activity: Activity
    lateinit var request: MFExecutePaymentRequest
    lateinit var apiLang: String
    lateinit var callBack: (String, MFResult<MFGetPaymentStatusResponse>) -> Unit


    @JavascriptInterface
    fun callExecutePayment(sessionId: String) {
        // Writes the page's session id into the shared request before it is executed.
        request.sessionId = sessionId
        MFSDKMain.callExecutePayment(activity,request, apiLang, callBack)
    }

    @JavascriptInterface
    fun returnPaymentFailed(error: String) {
        // Wraps the page's message in an MFError carrying the embedded-payment status code.
        callBack.invoke(
            "",
            MFResult.Fail(
                MFError(
                    ErrorsEnum.EMBEDDED_PAYMENT_ERROR.statusCode,
                    error
                )
            )
        )
    }


}
