/*
 * Turns each emitted online-payment UI state into calls on the hosting activity: the loading flag
 * shows or hides progress, and a terminal status sets the activity result and closes it.
 */
package com.elnevik.storefrontapp.paymentSDKs

import com.elnevik.storefrontapp.paymentSDKs.models.OnlinePaymentUiState
import kotlinx.coroutines.flow.FlowCollector

class UiStateCollector<T>(private val activity: OnlinePaymentActivity) : FlowCollector<T> {
    /**
     * Every value is cast to OnlinePaymentUiState, so this collector only works on a flow of that
     * type.
     */
    override suspend fun emit(value: T) {
        val state = value as OnlinePaymentUiState
        // Progress is updated before the status is checked, so it changes even on the emission
        // that finishes the activity.
        if (state.isLoading) {
            activity.showProgress()
        } else {
            activity.hideProgress()
        }
        // a pending payment is reported to the caller as a failed one
        when (state.status) {

            OnlinePaymentUiState.OnlinePaymentStatus.SUCCESS -> {
                // The result is set before finish so that it is delivered to the caller when the
                // activity closes.
                activity.setResult(OnlinePaymentActivity.PAYMENT_SUCCESS)
                activity.finish()
            }

            OnlinePaymentUiState.OnlinePaymentStatus.FAIL -> {
                activity.setResult(OnlinePaymentActivity.PAYMENT_FAIL)
                activity.finish()
            }
            OnlinePaymentUiState.OnlinePaymentStatus.PENDING -> {
                activity.setResult(OnlinePaymentActivity.PAYMENT_FAIL)
                activity.finish()
            }

            else -> {
                // do nothing
            }
        }
    }

}
