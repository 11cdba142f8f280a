/* Stand-in (see com.cybefen.sdk.views.MFSDK): the SDK's own error codes. */
package com.cybefen.sdk.utils

enum class ErrorsEnum(val statusCode: Int) {
    EMBEDDED_PAYMENT_ERROR(108)
}
