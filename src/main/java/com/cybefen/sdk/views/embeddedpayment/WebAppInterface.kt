package com.cybefen.sdk.views.embeddedpayment

import android.app.Activity
import android.content.Context
import android.webkit.JavascriptInterface
import com.cybefen.sdk.entity.MFError
import com.cybefen.sdk.entity.executepayment.MFExecutePaymentRequest
import com.cybefen.sdk.entity.paymentstatus.MFGetPaymentStatusResponse
import com.cybefen.sdk.utils.ErrorsEnum
import com.cybefen.sdk.views.MFResult
import com.cybefen.sdk.views.MFSDKMain

internal class WebAppInterface(val context: Context) {
    lateinit var activity: Activity
    lateinit var request: MFExecutePaymentRequest
    lateinit var apiLang: String
    lateinit var callBack: (String, MFResult<MFGetPaymentStatusResponse>) -> Unit


    @JavascriptInterface
    fun callExecutePayment(sessionId: String) {
        request.sessionId = sessionId
        MFSDKMain.callExecutePayment(activity,request, apiLang, callBack)
    }

    @JavascriptInterface
    fun returnPaymentFailed(error: String) {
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
