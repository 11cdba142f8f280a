/* Stand-in (see com.myfatoorah.sdk.views.MFSDK): the SDK's own error codes. */
package com.myfatoorah.sdk.utils

enum class ErrorsEnum(val statusCode: Int) {
    EMBEDDED_PAYMENT_ERROR(108)
}
