/*
 * Reads an error body's validation_error object as an untyped map.
 */
package com.elnevik.storefrontapp.data.remote

import com.squareup.moshi.Json

data class ValidationErrorResponse(
    @Json(name = "validation_error") val errorValidation: Map<String, Any>?
)
