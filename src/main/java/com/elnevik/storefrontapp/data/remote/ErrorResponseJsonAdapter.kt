/*
 * Reads and writes ErrorResponse, matching the behavioral_error key and passing its value to a
 * nullable MetaCode adapter from the given Moshi; it mirrors AuthErrorResponseJsonAdapter except
 * for the property name.
 */
package com.elnevik.storefrontapp.data.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ErrorResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ErrorResponse>() {
  private val options: JsonReader.Options =
      JsonReader.Options.of("behavioral_error")

  private val nullableMetaCodeAdapter: JsonAdapter<MetaCode?> =
      moshi.adapter(MetaCode::class.java, emptySet(), "error")

  override fun toString(): String = "GeneratedJsonAdapter(ErrorResponse)"

  override fun fromJson(reader: JsonReader): ErrorResponse {
    reader.beginObject()
    // A missing key leaves error null instead of failing.
    var error: MetaCode? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> error = nullableMetaCodeAdapter.fromJson(reader)
        -1 -> {
          // Other keys are skipped, name then value, so unknown fields are tolerated.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ErrorResponse(
        error = error
    )
  }

  override fun toJson(writer: JsonWriter, value_: ErrorResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // The key is written even when error is null.
    writer.name("behavioral_error")
    nullableMetaCodeAdapter.toJson(writer, value_.error)
    writer.endObject()
  }
}
