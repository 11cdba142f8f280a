/*
 * Describes one country option with its cities. It shows its name as title through OptionInterface
 * and copies the whole tree, cities included, through a Parcel.
 */
package com.elnevik.storefrontapp.data.checkout.models

import android.os.Parcel
import android.os.Parcelable
import com.elnevik.storefrontapp.data.product.models.OptionInterface
import com.squareup.moshi.Json

/**
 * A country the store delivers to, with its cities.
 */
data class AddressCountry(
    @Json(name = "code") val code: String?,
    @Json(name = "name") val name: String?,
    @Json(name = "cities") val cities: List<AddressCity>?,
    @Transient override var isSelected: Boolean = false
) : OptionInterface {

    // A country is an option without a price
    override val optionPrice: String?
        get() = null

    override val title: String?
        get() = name

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AddressCountry> = object : Parcelable.Creator<AddressCountry> {
            // Fields come back in the order writeToParcel wrote them. Cities are rebuilt one by
            // one through AddressCity.CREATOR. writeTypedList writes a null list as a length of
            // -1, which is read back as null rather than as an empty list.
            override fun createFromParcel(parcel: Parcel): AddressCountry {
                return AddressCountry(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.createTypedArrayList(AddressCity.CREATOR),
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<AddressCountry?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(name)
        parcel.writeTypedList(cities)
        // Written last so it pairs with the final readInt; its value never comes from JSON.
        parcel.writeInt(if (isSelected) 1 else 0)
    }
}
