/* Stand-in (see com.checkout.android_sdk.PaymentForm): the gateway could not be reached. */
package com.checkout.android_sdk.network

class NetworkError(message: String?) : Exception(message)
