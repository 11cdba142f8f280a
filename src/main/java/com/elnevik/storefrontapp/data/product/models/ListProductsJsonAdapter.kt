/*
 * Converts ListProducts to and from a JSON object with the keys "data" and "marker". Both values
 * are nullable, so a missing key, an explicit null or an unknown key never fails parsing. Each
 * item in the list is handled by whatever adapter the given Moshi supplies for Product.
 */
package com.elnevik.storefrontapp.data.product.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ListProductsJsonAdapter(moshi: Moshi) : JsonAdapter<ListProducts>() {

    /**
     * The key order here fixes the selectName indexes: 0 is "data" and 1 is "marker".
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data", "marker")

    private val nullableMutableListOfProductAdapter: JsonAdapter<MutableList<Product>?> =
        moshi.adapter<MutableList<Product>?>(
            Types.newParameterizedType(MutableList::class.java, Product::class.java), emptySet(), "data")
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "endOfResultsMarker")

    override fun fromJson(reader: JsonReader): ListProducts {
        var data: MutableList<Product>? = null
        var endOfResultsMarker: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A later duplicate "data" key replaces the earlier list.
                    data = nullableMutableListOfProductAdapter.fromJson(reader)
                }
                1 -> {
                    endOfResultsMarker = nullableIntAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Keys absent from the input reach the constructor as null.
        return ListProducts(
            data,
            endOfResultsMarker
        )
    }

    override fun toJson(writer: JsonWriter, value: ListProducts?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Both names are always written, even when their values are null, and the list goes
        // through the same Product list adapter used for reading.
        writer.name("data")
        nullableMutableListOfProductAdapter.toJson(writer, value.data)
        writer.name("marker")
        nullableIntAdapter.toJson(writer, value.endOfResultsMarker)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ListProducts)"
}
