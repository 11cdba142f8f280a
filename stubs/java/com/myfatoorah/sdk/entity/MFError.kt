/* Stand-in (see com.myfatoorah.sdk.views.MFSDK): why a call failed. */
package com.myfatoorah.sdk.entity

class MFError(val code: Int, val message: String?)
