/*
 * Describes the bank transfer payment method, which is never online and always has the apiRef
 * "bank_transfer". Title and hasDetails are read from JSON, while the selection flag lives only in
 * memory and in a Parcel.
 */
package com.elnevik.storefrontapp.data.checkout.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class BankTransfer(
    @Json(name = "title") override val title: String?,
    @Json(name = "has_details") override val hasDetails: Boolean?,
    @Transient override var isSelected: Boolean = false
) : PaymentMethodsInterface {

    override val apiRef: String
        get() = "bank_transfer"

    override val isOnline: Boolean
        get() = false

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BankTransfer> = object : Parcelable.Creator<BankTransfer> {
            // The read order (title, hasDetails, isSelected) mirrors writeToParcel. hasDetails
            // goes through readValue, so a null from the JSON survives the round trip instead of
            // turning into false.
            override fun createFromParcel(parcel: Parcel): BankTransfer {
                return BankTransfer(
                    parcel.readString(),
                    parcel.readValue(Boolean::class.java.classLoader) as Boolean?,
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<BankTransfer?> {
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
