/* Stand-in (see com.checkout.android_sdk.PaymentForm): the gateway's environments. */
package com.checkout.android_sdk.Utils

enum class Environment { SANDBOX, LIVE }
