/*
 * Same shape as AuthErrorResponse: an optional MetaCode under behavioral_error.
 */
package com.elnevik.storefrontapp.data.remote

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ErrorResponse(
  @Json(name = "behavioral_error")
  val error: MetaCode?
)
