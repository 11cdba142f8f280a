/*
 * Describes the Paymennt payment method, which Moshi parses and Android passes between components
 * as a Parcelable; it is always online, with the API reference "paymennt". Moshi skips isSelected,
 * but the parcel keeps it.
 */
package com.elnevik.storefrontapp.data.checkout.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

/**
 * Paymennt (PointCheckout); [testing] selects its test environment. The payment key comes from
 * get_payment_data ([PaymentCheckoutIdResponse.checkoutKey]).
 */
data class Paymennt(
    @Json(name = "title") override val title: String?,
    @Json(name = "has_details") override val hasDetails: Boolean?,
    @Json(name = "testing") val testing: Boolean?,
    @Transient override var isSelected: Boolean = false
) : PaymentMethodsInterface {

    override val apiRef: String
        get() = "paymennt"

    override val isOnline: Boolean
        get() = true

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Paymennt> = object : Parcelable.Creator<Paymennt> {
            override fun createFromParcel(parcel: Parcel): Paymennt {
                return Paymennt(
                    parcel.readString(),
                    parcel.readValue(Boolean::class.java.classLoader) as Boolean?,
                    parcel.readValue(Boolean::class.java.classLoader) as Boolean?,
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<Paymennt?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeValue(hasDetails)
        // hasDetails and testing are both nullable Booleans written with writeValue, so their
        // order here must match the two readValue calls in CREATOR, or the values swap.
        parcel.writeValue(testing)
        parcel.writeInt(if (isSelected) 1 else 0)
    }
}
