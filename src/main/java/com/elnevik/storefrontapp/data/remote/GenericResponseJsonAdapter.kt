/*
 * Reads and writes GenericResponse<T> as a JSON object with a single "data" key. The value is
 * handled by a Moshi adapter built for the one type argument. Other keys are skipped when reading.
 * A null or absent data fails with a Moshi JsonDataException.
 */
package com.elnevik.storefrontapp.data.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Type

class GenericResponseJsonAdapter<T>(
  moshi: Moshi,
  types: Array<out Type>
) : JsonAdapter<GenericResponse<T>>() {
  init {
    // types holds the actual type arguments of GenericResponse, and T needs exactly one.
    require(types.size == 1) {
      "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}"
    }
  }

  /**
   * selectName returns 0 for "data" and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("data")

  private val tNullableAnyAdapter: JsonAdapter<T> = moshi.adapter(types[0], emptySet(), "data")

  override fun toString(): String = "GeneratedJsonAdapter(GenericResponse)"

  override fun fromJson(reader: JsonReader): GenericResponse<T> {
    reader.beginObject()
    var data_: T? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          data_ = tNullableAnyAdapter.fromJson(reader)
          if (data_ == null) {
            throw Util.unexpectedNull("data_", "data", reader)
          }
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This is reached when the object had no "data" key at all.
    data_ = data_ ?: throw Util.missingProperty("data_", "data", reader)
    return GenericResponse<T>(
        data = data_
    )
  }

  override fun toJson(writer: JsonWriter, value_: GenericResponse<T>?) {
    // Null values are rejected rather than written as JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    tNullableAnyAdapter.toJson(writer, value_.data)
    writer.endObject()
  }
}
