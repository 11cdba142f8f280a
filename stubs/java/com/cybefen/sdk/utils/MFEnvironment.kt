/* Stand-in (see com.cybefen.sdk.views.MFSDK): the gateway's environments. */
package com.cybefen.sdk.utils

enum class MFEnvironment { TEST, LIVE }
