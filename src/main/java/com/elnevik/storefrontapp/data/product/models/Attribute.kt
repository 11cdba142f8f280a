/*
 * Holds one key/value attribute of a product variant and parcels it as two strings, in
 * key-then-value order on both write and read.
 */
package com.elnevik.storefrontapp.data.product.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

/** One variant attribute, e.g. key "Size" with value "M". */
data class Attribute(
    @Json(name = "key") val key: String?,
    @Json(name = "value") var value: String?
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Attribute> = object : Parcelable.Creator<Attribute> {
            override fun createFromParcel(parcel: Parcel): Attribute {
                // Reads the two strings back in writeToParcel's order; a null string comes back as
                // null.
                return Attribute(parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int): Array<Attribute?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    /**
     * value is a var, so the parcel carries whatever value it holds at the moment of writing.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeString(value)
    }
}
