/*
 * Holds one address-book entry, read from JSON with Moshi and passed between screens as a
 * Parcelable. fullDescription joins the non-blank parts into one display line. The display names
 * and the selection flag are kept out of JSON but travel in the parcel. writeToParcel and
 * createFromParcel must keep the same field order.
 */
package com.elnevik.storefrontapp.data.address.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

/**
 * An address of the user's address book, [index] identifying it there.
 * [countryName] and [cityName] are the display names of [countryCode] and [cityCode].
 */
data class Address(
    @Json(name = "city") var cityCode: String? = null,
    @Json(name = "country") val countryCode: String? = null,
    @Json(name = "email") val email: String? = null,
    @Json(name = "line1") val line1: String? = null,
    @Json(name = "line2") val line2: String? = null,
    @Json(name = "first_name") val firstName: String? = null,
    @Json(name = "last_name") val lastName: String? = null,
    @Json(name = "postcode") val postcode: String? = null,
    @Json(name = "telephone") val telephone: String? = null,
    @Json(name = "index") val index: Int? = null,
    @Transient var countryName: String? = null,
    @Transient var cityName: String? = null,
    @Transient var isSelected: Boolean = false
) : Parcelable {

    /**
     * Null and blank parts are dropped: line1 "5 Oak Rd", an empty line2, cityName "Springfield",
     * no country and postcode "1234" give "5 Oak Rd, Springfield, 1234".
     */
    val fullDescription: String
        get() = listOf(line1, line2, cityName, countryName, postcode)
            .filter { !it.isNullOrBlank() }
            .joinToString(", ")

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Address> = object : Parcelable.Creator<Address> {
            override fun createFromParcel(parcel: Parcel): Address {
                // Reads the thirteen values by position, in the order writeToParcel wrote them; a
                // new field must go in at the same place in both methods.
                return Address(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readValue(Int::class.java.classLoader) as Int?,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<Address?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * No file descriptors are written, so no content flags are set.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cityCode)
        parcel.writeString(countryCode)
        parcel.writeString(email)
        parcel.writeString(line1)
        parcel.writeString(line2)
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(postcode)
        parcel.writeString(telephone)
        // writeValue keeps a null index null, which writeInt could not do.
        parcel.writeValue(index)
        parcel.writeString(countryName)
        parcel.writeString(cityName)
        // Stored as 1 or 0 and read back as true for any nonzero value.
        parcel.writeInt(if (isSelected) 1 else 0)
    }
}
