/*
 * Models the MyFatoorah gateway as an online payment method and lets it be sent in a Parcel. Its
 * apiRef is the same key that PaymentMethodsResponse reads this gateway from, and isOnline is
 * always true. writeToParcel and CREATOR must keep the same field order: title, hasDetails,
 * apiToken, then isSelected.
 */
package com.elnevik.storefrontapp.data.checkout.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

/**
 * The MyFatoorah (embedded payment SDK) gateway.
 */
data class MyFatoorah(
    @Json(name = "title") override val title: String?,
    @Json(name = "has_details") override val hasDetails: Boolean?,
    @Json(name = "api_token") val apiToken: String?,
    @Transient override var isSelected: Boolean = false
) : PaymentMethodsInterface {

    override val apiRef: String
        get() = "cybefen"

    override val isOnline: Boolean
        get() = true

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MyFatoorah> = object : Parcelable.Creator<MyFatoorah> {
            override fun createFromParcel(parcel: Parcel): MyFatoorah {
                // hasDetails is read with readValue, so a null written by writeValue comes back as
                // null, not false. isSelected is read back from the 1 or 0 that writeToParcel
                // writes.
                return MyFatoorah(
                    parcel.readString(),
                    parcel.readValue(Boolean::class.java.classLoader) as Boolean?,
                    parcel.readString(),
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<MyFatoorah?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeValue(hasDetails)
        parcel.writeString(apiToken)
        parcel.writeInt(if (isSelected) 1 else 0)
    }
}
