/* Stand-in (see com.myfatoorah.sdk.views.MFSDK): a call's answer. */
package com.myfatoorah.sdk.views

import com.myfatoorah.sdk.entity.MFError

sealed class MFResult<out T> {
    class Success<T>(val response: T) : MFResult<T>()
    class Fail(val error: MFError) : MFResult<Nothing>()
}
