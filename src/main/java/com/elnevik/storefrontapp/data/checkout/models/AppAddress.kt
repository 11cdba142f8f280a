/*
 * Carries a delivery address both as JSON, with the coordinates named lat and lng, and as a
 * Parcel. The country and city display names are @Transient, so they are never read from or
 * written to JSON. writeToParcel still keeps them, so they survive when the address is passed
 * between screens. city, country, name, email and telephone are var so they can be filled in after
 * construction; the other fields are fixed once built.
 */
package com.elnevik.storefrontapp.data.checkout.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

/**
 * The address an order is delivered to, as sent with the shipping rate and order requests.
 * [countryFullName] and [cityFullName] are the display names of [country] and [city].
 */
data class AppAddress(
    @Json(name = "city") var city: String? = null,
    @Json(name = "country") var country: String? = null,
    @Json(name = "name") var name: String? = null,
    @Json(name = "email") var email: String? = null,
    @Json(name = "lat") val latitude: Double? = null,
    @Json(name = "lng") val longitude: Double? = null,
    @Json(name = "line1") val line1: String? = null,
    @Json(name = "line2") val line2: String? = null,
    @Json(name = "postcode") val postcode: String? = null,
    @Json(name = "telephone") var telephone: String? = null,
    @Transient var countryFullName: String? = null,
    @Transient var cityFullName: String? = null
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AppAddress> = object : Parcelable.Creator<AppAddress> {
            override fun createFromParcel(parcel: Parcel): AppAddress {
                // Named arguments do not change the read order. Values come off the parcel in the
                // order listed below, which must match the twelve writes in writeToParcel one for
                // one.
                return AppAddress(
                    city = parcel.readString(),
                    country = parcel.readString(),
                    name = parcel.readString(),
                    email = parcel.readString(),
                    latitude = parcel.readValue(Double::class.java.classLoader) as Double?,
                    longitude = parcel.readValue(Double::class.java.classLoader) as Double?,
                    line1 = parcel.readString(),
                    line2 = parcel.readString(),
                    postcode = parcel.readString(),
                    telephone = parcel.readString(),
                    countryFullName = parcel.readString(),
                    cityFullName = parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<AppAddress?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(city)
        parcel.writeString(country)
        parcel.writeString(name)
        parcel.writeString(email)
        // writeValue, unlike a primitive writeDouble, also records null. An address without
        // coordinates therefore reads back with null latitude and longitude instead of 0.0.
        parcel.writeValue(latitude)
        parcel.writeValue(longitude)
        parcel.writeString(line1)
        parcel.writeString(line2)
        parcel.writeString(postcode)
        parcel.writeString(telephone)
        parcel.writeString(countryFullName)
        parcel.writeString(cityFullName)
    }
}
