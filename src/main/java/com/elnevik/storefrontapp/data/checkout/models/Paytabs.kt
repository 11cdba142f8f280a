/*
 * Describes the PayTabs payment method with its profile id, server and client keys and region.
 * Moshi parses it, and Android passes it between components as a Parcelable. It is always online,
 * with the API reference "paytabs".
 */
package com.elnevik.storefrontapp.data.checkout.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

/**
 * PayTabs; [region] is the merchant's country code.
 */
data class Paytabs(
    @Json(name = "title") override val title: String?,
    @Json(name = "has_details") override val hasDetails: Boolean?,
    @Json(name = "profile_id") val profileId: String?,
    @Json(name = "server_key") val serverKey: String?,
    @Json(name = "client_key") val clientKey: String?,
    @Json(name = "region") val region: String?,
    @Transient override var isSelected: Boolean = false
) : PaymentMethodsInterface {

    override val apiRef: String
        get() = "paytabs"

    override val isOnline: Boolean
        get() = true

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Paytabs> = object : Parcelable.Creator<Paytabs> {
            override fun createFromParcel(parcel: Parcel): Paytabs {
                return Paytabs(
                    parcel.readString(),
                    parcel.readValue(Boolean::class.java.classLoader) as Boolean?,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<Paytabs?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeValue(hasDetails)
        // The four strings are written as profileId, serverKey, clientKey, region, and CREATOR
        // reads them by position into the same constructor slots; reorder one side without the
        // other and the keys land in the wrong fields.
        parcel.writeString(profileId)
        parcel.writeString(serverKey)
        parcel.writeString(clientKey)
        parcel.writeString(region)
        // isSelected goes last as 1 or 0, and any non-zero value is read back as true.
        parcel.writeInt(if (isSelected) 1 else 0)
    }
}
