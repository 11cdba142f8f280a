/*
 * Describes the Tap payment method and its secret API key, which Moshi parses and Android passes
 * between components as a Parcelable; it is always online, with the API reference "tap". The
 * fields go into the parcel as title, hasDetails, secret key and selection, and CREATOR reads them
 * back in that order.
 */
package com.elnevik.storefrontapp.data.checkout.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

/**
 * Tap payments.
 */
data class Tap(
    @Json(name = "title") override val title: String?,
    @Json(name = "has_details") override val hasDetails: Boolean?,
    @Json(name = "secret_api_key") val secretAPIKey: String?,
    @Transient override var isSelected: Boolean = false
) : PaymentMethodsInterface {

    override val apiRef: String
        get() = "tap"

    override val isOnline: Boolean
        get() = true

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Tap> = object : Parcelable.Creator<Tap> {
            override fun createFromParcel(parcel: Parcel): Tap {
                return Tap(
                    parcel.readString(),
                    parcel.readValue(Boolean::class.java.classLoader) as Boolean?,
                    parcel.readString(),
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<Tap?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeValue(hasDetails)
        parcel.writeString(secretAPIKey)
        // isSelected is @Transient for Moshi, so it only survives through the parcel, as 1 or 0.
        parcel.writeInt(if (isSelected) 1 else 0)
    }
}
