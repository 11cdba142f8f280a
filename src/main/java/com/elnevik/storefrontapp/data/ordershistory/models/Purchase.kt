/*
 * Holds one purchased item of an order as Moshi parses it, with its unit price, attribute map and
 * custom fields, and parcels it for passing between Android components. writeToParcel and CREATOR
 * encode the attributes by hand as a count followed by key and value pairs, so both must change
 * together.
 */
package com.elnevik.storefrontapp.data.ordershistory.models

import android.os.Parcel
import android.os.Parcelable
import com.elnevik.storefrontapp.data.product.models.Option
import com.squareup.moshi.Json

/**
 * An item of an order: [attributes] are its variant's attributes (name to value), [custom_fields] what the
 * shopper filled in for it. [fullDetails] is the one-line description of both shown with the item.
 */
data class Purchase(
    @Json(name = "name") val name: String?,
    @Json(name = "quantity") val quantity: Int?,
    @Json(name = "image_url") val image_url: String?,
    @Json(name = "unit_price") val unit_price: UnitPrice?,
    @Json(name = "attributes") val attributes: Map<String, String>?,
    @Json(name = "custom_fields") val custom_fields: List<CustomField>?,
    @Transient var fullDetails: String? = null
) : Parcelable {

    /**
     * [value] holds the text the shopper entered, or the ids of the [options] they chose.
     */
    data class CustomField(
        @Json(name = "id") val id: String?,
        @Json(name = "title") val title: String?,
        @Json(name = "value") var value: List<String?>?,
        @Json(name = "options") val options: List<Option>?
    ) : Parcelable {

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<CustomField> = object : Parcelable.Creator<CustomField> {
                override fun createFromParcel(parcel: Parcel): CustomField {
                    // Fields are read in the order written: id, title, value list, options.
                    return CustomField(
                        parcel.readString(),
                        parcel.readString(),
                        parcel.createStringArrayList(),
                        parcel.createTypedArrayList(Option.CREATOR)
                    )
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
            // writeStringList keeps null entries in value, and createStringArrayList returns them
            // as nulls.
            parcel.writeStringList(value)
            parcel.writeTypedList(options)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Purchase> = object : Parcelable.Creator<Purchase> {
            override fun createFromParcel(parcel: Parcel): Purchase {
                val name = parcel.readString()
                val quantity = parcel.readValue(Int::class.java.classLoader) as Int?
                val imageUrl = parcel.readString()
                // unit_price is read with UnitPrice's class loader and may come back null,
                // matching writeParcelable of a null value.
                val unitPrice = parcel.readParcelable<UnitPrice>(UnitPrice::class.java.classLoader)
                // A size of -1 means no attributes were written
                val attributesSize = parcel.readInt()
                // A LinkedHashMap keeps the pairs in the order they were written. Example:
                // {Size=M, Color=Red} is written as 2, "Size", "M", "Color", "Red" and read back
                // in that order; a null key or value comes back as an empty string.
                val attributes = if (attributesSize < 0) null else LinkedHashMap<String, String>().apply {
                    repeat(attributesSize) { put(parcel.readString().orEmpty(), parcel.readString().orEmpty()) }
                }
                val customFields = parcel.createTypedArrayList(CustomField.CREATOR)
                val fullDetails = parcel.readString()
                return Purchase(name, quantity, imageUrl, unitPrice, attributes, customFields, fullDetails)
            }

            override fun newArray(size: Int): Array<Purchase?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeValue(quantity)
        parcel.writeString(image_url)
        parcel.writeParcelable(unit_price, flags)
        // -1 marks a null map so it stays null after reading, while an empty map writes 0 and
        // comes back empty.
        parcel.writeInt(attributes?.size ?: -1)
        attributes?.forEach { (key, value) ->
            parcel.writeString(key)
            parcel.writeString(value)
        }
        parcel.writeTypedList(custom_fields)
        // fullDetails is @Transient for Moshi but parceled, so a built description survives being
        // passed on.
        parcel.writeString(fullDetails)
    }
}
