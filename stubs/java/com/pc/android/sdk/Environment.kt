/* Stand-in (see com.pc.android.sdk.PointCheckoutClient): the gateway's environments. */
package com.pc.android.sdk

enum class Environment { TEST, PRODUCTION }
