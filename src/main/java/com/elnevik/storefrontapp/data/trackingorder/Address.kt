/*
 * An order's delivery address that can be passed in a Parcel. All seven fields are nullable
 * strings, so writeString and readString carry nulls through unchanged.
 */
package com.elnevik.storefrontapp.data.trackingorder

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

/** The delivery address of an order. */
data class Address(
    @Json(name = "name") val name: String?,
    @Json(name = "telephone") val telephone: String?,
    @Json(name = "line1") val line1: String?,
    @Json(name = "line2") val line2: String?,
    @Json(name = "city") val city: String?,
    @Json(name = "country") val country: String?,
    @Json(name = "postcode") val postcode: String?
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Address> = object : Parcelable.Creator<Address> {
            override fun createFromParcel(parcel: Parcel): Address {
                // Reads the fields in the order writeToParcel writes them. All are strings, so a
                // mismatched order would not fail but would put values in the wrong fields, such
                // as the city into country.
                return Address(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<Address?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    /**
     * The order is name, telephone, line1, line2, city, country, postcode.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(telephone)
        parcel.writeString(line1)
        parcel.writeString(line2)
        parcel.writeString(city)
        parcel.writeString(country)
        parcel.writeString(postcode)
    }
}
