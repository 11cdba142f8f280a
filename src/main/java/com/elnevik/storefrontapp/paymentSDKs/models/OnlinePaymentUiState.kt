package com.elnevik.storefrontapp.paymentSDKs.models

/**
 * The online payment screen's state: loading, and how the payment ended (null while it runs); a
 * 3-D Secure check still to pass leaves it PENDING with the bank's URL.
 */
data class OnlinePaymentUiState(
    val isLoading: Boolean = false,
    val status: OnlinePaymentStatus? = null,
    val secure3DRedirectUrl: String? = null
) {
    /** How an online payment ended, as the gateways' handlers and the screen's state tell it. */
    enum class OnlinePaymentStatus { SUCCESS, FAIL, PENDING, CANCELED }
}
