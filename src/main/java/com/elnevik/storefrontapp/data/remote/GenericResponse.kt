/*
 * Wraps a payload of any type T found under a JSON body's data key.
 */
package com.elnevik.storefrontapp.data.remote

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GenericResponse<T>(
  @Json(name = "data")
  val data: T
)
