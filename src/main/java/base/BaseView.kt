package base

import androidx.appcompat.widget.Toolbar

/**
 * A screen that runs a flow of its own (the online payment) and shows its own progress: what the
 * fragments it hosts and the flow's handlers ask of it.
 */
interface BaseView {
    fun setupToolbar(toolbar: Toolbar?)
    fun showProgress()
    fun hideProgress()
    fun onLoadingStarted()
    fun onRetry()
    fun onDismiss()
    fun onFinishRequested()
    fun onPaymentCancelled()
    fun onPaymentFailed()
    fun onPaymentSucceeded()
}
