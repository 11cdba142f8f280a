/*
 * Holds one city option, read from JSON by code and name. It is shown through OptionInterface with
 * its name as title and no price, and it is passed between Android components as a Parcel.
 */
package com.elnevik.storefrontapp.data.checkout.models

import android.os.Parcel
import android.os.Parcelable
import com.elnevik.storefrontapp.data.product.models.OptionInterface
import com.squareup.moshi.Json

data class AddressCity(
    @Json(name = "code") val code: String?,
    @Json(name = "name") val name: String?,
    @Transient override var isSelected: Boolean = false
) : OptionInterface {

    // A city is an option without a price
    override val optionPrice: String?
        get() = null

    override val title: String?
        get() = name

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AddressCity> = object : Parcelable.Creator<AddressCity> {
            // Reads code, then name, then isSelected as an int, the exact order writeToParcel
            // writes them. isSelected is @Transient, so JSON never sets it and only the parcel
            // carries it.
            override fun createFromParcel(parcel: Parcel): AddressCity {
                return AddressCity(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<AddressCity?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(name)
        parcel.writeInt(if (isSelected) 1 else 0)
    }
}
