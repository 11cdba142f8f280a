package com.elnevik.storefrontapp.paymentSDKs

import com.elnevik.storefrontapp.paymentSDKs.models.OnlinePaymentUiState
import kotlinx.coroutines.flow.FlowCollector

class UiStateCollector<T>(private val activity: OnlinePaymentActivity) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val state = value as OnlinePaymentUiState
        if (state.isLoading) {
            activity.showProgress()
        } else {
            activity.hideProgress()
        }
        // 12 reports a successful payment to the caller, 13 a failed or pending one
        when (state.status) {

            OnlinePaymentUiState.OnlinePaymentStatus.SUCCESS -> {
                activity.setResult(12)
                activity.finish()
            }

            OnlinePaymentUiState.OnlinePaymentStatus.FAIL -> {
                activity.setResult(13)
                activity.finish()
            }
            OnlinePaymentUiState.OnlinePaymentStatus.PENDING -> {
                activity.setResult(13)
                activity.finish()
            }

            else -> {
                // do nothing
            }
        }
    }

}
