/* Stand-in (see com.cybefen.sdk.views.MFSDK): why a call failed. */
package com.cybefen.sdk.entity

class MFError(val code: Int, val message: String?)
