/*
 * Describes the cash on delivery payment method, which is never online and always has the apiRef
 * "cash_on_delivery". Title and hasDetails come from JSON, and isSelected is kept only in memory
 * and in a Parcel.
 */
package com.elnevik.storefrontapp.data.checkout.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class CashOnDelivery(
    @Json(name = "title") override val title: String?,
    @Json(name = "has_details") override val hasDetails: Boolean?,
    @Transient override var isSelected: Boolean = false
) : PaymentMethodsInterface {

    override val apiRef: String
        get() = "cash_on_delivery"

    override val isOnline: Boolean
        get() = false

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CashOnDelivery> = object : Parcelable.Creator<CashOnDelivery> {
            override fun createFromParcel(parcel: Parcel): CashOnDelivery {
                // Reads title, then the nullable hasDetails through readValue, then isSelected as
                // an int, matching writeToParcel exactly. A null hasDetails stays null rather than
                // becoming false.
                return CashOnDelivery(
                    parcel.readString(),
                    parcel.readValue(Boolean::class.java.classLoader) as Boolean?,
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<CashOnDelivery?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeValue(hasDetails)
        parcel.writeInt(if (isSelected) 1 else 0)
    }
}
