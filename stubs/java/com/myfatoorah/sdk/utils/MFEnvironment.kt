/* Stand-in (see com.myfatoorah.sdk.views.MFSDK): the gateway's environments. */
package com.myfatoorah.sdk.utils

enum class MFEnvironment { TEST, LIVE }
