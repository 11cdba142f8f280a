/*
 * Converts AuthErrorResponse to and from JSON, mapping the behavioral_error key to the
 * errorBehavioral property through a nullable MetaCode adapter taken from the given Moshi
 * instance.
 */
package com.elnevik.storefrontapp.data.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AuthErrorResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AuthErrorResponse>() {
  /**
   * selectName returns 0 when the key is behavioral_error and -1 for any other key.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("behavioral_error")

  private val nullableMetaCodeAdapter: JsonAdapter<MetaCode?> =
      moshi.adapter(MetaCode::class.java, emptySet(), "errorBehavioral")

  override fun toString(): String = "GeneratedJsonAdapter(AuthErrorResponse)"

  override fun fromJson(reader: JsonReader): AuthErrorResponse {
    reader.beginObject()
    // Stays null when the key is absent, so a body without it still parses.
    var errorBehavioral: MetaCode? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> errorBehavioral = nullableMetaCodeAdapter.fromJson(reader)
        -1 -> {
          // Unknown keys are skipped, name then value, so extra fields don't fail parsing.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AuthErrorResponse(
        errorBehavioral = errorBehavioral
    )
  }

  override fun toJson(writer: JsonWriter, value_: AuthErrorResponse?) {
    // Nullable values must go through nullSafe(), which handles null before this method runs.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("behavioral_error")
    nullableMetaCodeAdapter.toJson(writer, value_.errorBehavioral)
    writer.endObject()
  }
}
