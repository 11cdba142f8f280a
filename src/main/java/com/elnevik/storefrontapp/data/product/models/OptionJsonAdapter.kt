/*
 * Converts Option to and from a JSON object with the keys "computed_price", "id", "enabled",
 * "name" and "price". fromJson gathers each field into a local, skips unknown keys and builds the
 * Option after the object closes. toJson writes all five keys in a fixed order. The selection flag
 * is never read or written here, so every parsed Option starts unselected.
 */
package com.elnevik.storefrontapp.data.product.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import java.lang.reflect.Constructor

class OptionJsonAdapter(moshi: Moshi) : JsonAdapter<Option>() {

    /**
     * The position in this list is the index selectName returns, so the when branches below must
     * keep the same order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("computed_price", "id", "enabled", "name", "price")

    /**
     * One nullable string adapter serves all four string fields, and the trailing field name is
     * used only in Moshi error messages.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "computedPrice")
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "enabled")

    @Volatile
    private var constructorRef: Constructor<Option>? = null

    override fun fromJson(reader: JsonReader): Option {
        var computedPrice: String? = null
        var id: String? = null
        var enabled: Boolean? = null
        var name: String? = null
        var price: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    computedPrice = nullableStringAdapter.fromJson(reader)
                }
                1 -> {
                    id = nullableStringAdapter.fromJson(reader)
                }
                2 -> {
                    // Only JSON true, false or null fit here; a string such as "true" makes the
                    // boolean adapter fail.
                    enabled = nullableBooleanAdapter.fromJson(reader)
                }
                3 -> {
                    name = nullableStringAdapter.fromJson(reader)
                }
                4 -> {
                    price = nullableStringAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // isSelected keeps its default of false, and any field absent from the input stays null.
        return Option(computedPrice, id, enabled, name, price)
    }

    override fun toJson(writer: JsonWriter, value: Option?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("computed_price")
        nullableStringAdapter.toJson(writer, value.computedPrice)
        writer.name("id")
        nullableStringAdapter.toJson(writer, value.id)
        writer.name("enabled")
        nullableBooleanAdapter.toJson(writer, value.enabled)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("price")
        nullableStringAdapter.toJson(writer, value.price)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Option)"
}
