/* Stand-in (see com.oppwa.mobile.connect.checkout.meta.CheckoutSettings): the gateway's modes. */
package com.oppwa.mobile.connect.provider

class Connect {
    enum class ProviderMode { TEST, LIVE }
}
