/*
 * Models a custom field the shopper fills in, as Moshi decodes it, plus three body properties
 * (userValue, minAndMaxHint, exchangeRate) that JSON never sets. Because they sit outside the
 * constructor, the data class leaves them out of equals, hashCode, copy and toString. Parceling
 * writes the eleven constructor fields in order and then those three. createFromParcel reads them
 * back in the same order, setting the body properties in an apply block after construction.
 */
package com.elnevik.storefrontapp.data.product.models

import android.os.Parcel
import android.os.Parcelable
import com.elnevik.storefrontapp.data.remote.moshi.CustomFieldEnum
import com.squareup.moshi.Json
import java.util.Locale

/**
 * A field the shopper fills in for a product or an order: free text or a date ([userValue]), or a
 * choice among [options]. [value] holds the values sent (option ids or the text).
 */
data class CustomField(
    @Json(name = "id") val id: String?,
    @Json(name = "title") val title: String?,
    @CustomFieldEnum @Json(name = "type") val enumFieldsType: EnumCustomFields?,
    @Json(name = "required") val required: Boolean?,
    @Json(name = "enabled") val enabled: Boolean?,
    @Json(name = "options") val options: List<Option>?,
    @Json(name = "min_selection_num") val minSelectionNum: Int?,
    @Json(name = "max_selection_num") val maxSelectionNum: Int?,
    @Json(name = "max_characters") val maxCharacters: Int?,
    @Json(name = "flat_price") var flatPrice: String?,
    @Json(name = "value") var value: List<String>?
) : Parcelable {

    @Transient
    var userValue: String? = null

    /** Hint on how many options may be picked. */
    @Transient
    var minAndMaxHint: String? = null

    @Transient
    var exchangeRate: Double? = null

    /** The field's flat price, formatted; empty when the field is free. */
    fun getPrice(): String {
        // A flatPrice that is null or not a number, such as "abc", gives null here.
        val price = flatPrice?.toDoubleOrNull()
        // A free field shows nothing: "0" gives "". Otherwise the price gets two decimals with a
        // dot separator, so "5" gives "5.00" and "12.5" gives "12.50".
        return if (price == null || price == 0.0) "" else String.format(Locale.ENGLISH, "%.2f", price)
    }

    /** Price of an option that has none of its own: the field's flat price. */
    fun getDefaultOptionPrice(): String = getPrice()

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CustomField> = object : Parcelable.Creator<CustomField> {
            override fun createFromParcel(parcel: Parcel): CustomField {
                return CustomField(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()?.let { EnumCustomFields.valueOf(it) },
                    parcel.readValue(Boolean::class.java.classLoader) as Boolean?,
                    parcel.readValue(Boolean::class.java.classLoader) as Boolean?,
                    parcel.createTypedArrayList(Option.CREATOR),
                    parcel.readValue(Int::class.java.classLoader) as Int?,
                    parcel.readValue(Int::class.java.classLoader) as Int?,
                    parcel.readValue(Int::class.java.classLoader) as Int?,
                    parcel.readString(),
                    parcel.createStringArrayList()
                ).apply {
                    // These three are set after construction because they are not constructor
                    // parameters. Their reads must come after the eleven constructor fields,
                    // matching the write order.
                    userValue = parcel.readString()
                    minAndMaxHint = parcel.readString()
                    exchangeRate = parcel.readValue(Double::class.java.classLoader) as Double?
                }
            }

            override fun newArray(size: Int): Array<CustomField?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        // The constant's name is written, not its API key, so that it pairs with valueOf on read.
        parcel.writeString(enumFieldsType?.name)
        parcel.writeValue(required)
        parcel.writeValue(enabled)
        parcel.writeTypedList(options)
        parcel.writeValue(minSelectionNum)
        parcel.writeValue(maxSelectionNum)
        parcel.writeValue(maxCharacters)
        parcel.writeString(flatPrice)
        // writeStringList pairs with createStringArrayList, so a null list stays null after a
        // round trip.
        parcel.writeStringList(value)
        parcel.writeString(userValue)
        parcel.writeString(minAndMaxHint)
        parcel.writeValue(exchangeRate)
    }
}
