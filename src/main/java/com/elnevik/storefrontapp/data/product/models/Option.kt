/*
 * Models a selectable product option that can be parsed from JSON and passed through an Android
 * Parcel. The selection flag is transient, so JSON never carries it, but the parcel does. The
 * price helpers derive a display string and a free check from the raw price text.
 */
package com.elnevik.storefrontapp.data.product.models

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.util.Locale

@JsonClass(generateAdapter = true)
data class Option(@Json(name = "computed_price") val computedPrice: String?,
                  @Json(name = "id") val id: String?,
                  @Json(name = "enabled") val enabled: Boolean?,
                  @Json(name = "name") val name: String?,
                  @Json(name = "price") val price: String?,
                  @Transient override var isSelected: Boolean = false
) : OptionInterface {
    override val optionPrice: String?
        get() = when {
            // For example, "5" becomes "5.00", text that is not a number such as "abc" becomes
            // "0.00", and a null or empty price gives an empty string.
            price.isNullOrEmpty().not() -> String.format(Locale.ENGLISH, "%.2f", price?.toDoubleOrNull() ?: 0.0)
            else -> ""
        }

    override val title: String?
        get() = name

    val isFree: Boolean
        get() = price.isNullOrEmpty() || (price.toFloatOrNull() ?: 0f) == 0f

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Option> = object : Parcelable.Creator<Option> {
            // Reads must follow the exact order and int encoding used by writeToParcel, or later
            // fields shift and decode wrongly.
            override fun createFromParcel(parcel: Parcel): Option {
                val computedPrice = parcel.readString()
                val id = parcel.readString()
                // A zero marker means no value was written
                val enabled = if (parcel.readInt() == 0) null else parcel.readInt() != 0
                val name = parcel.readString()
                val price = parcel.readString()
                val isSelected = parcel.readInt() != 0
                return Option(computedPrice, id, enabled, name, price, isSelected)
            }

            override fun newArray(size: Int): Array<Option?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(computedPrice)
        parcel.writeString(id)
        if (enabled == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (enabled) 1 else 0)
        }
        parcel.writeString(name)
        parcel.writeString(price)
        parcel.writeInt(if (isSelected) 1 else 0)
    }

}
