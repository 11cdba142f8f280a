/*
 * Holds the unit price of a purchase line and formats it for display, applying an optional
 * exchange rate first. It moves between Android components as a Parcelable, and createFromParcel
 * must read the four fields in the same order that writeToParcel writes them.
 */
package com.elnevik.storefrontapp.data.ordershistory.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import java.util.Locale

/**
 * The price of one item of a [Purchase], [amount] in [currency]. Once [exchangeRate] and
 * [newSelectedCurrency] are set, it is shown in the currency the shopper selected.
 */
data class UnitPrice(
    @Json(name = "amount") val amount: Float?,
    @Json(name = "currency") val currency: String?,
    @Transient var exchangeRate: Double? = null,
    @Transient var newSelectedCurrency: String? = null
) : Parcelable {

    fun getAmount(withCurrency: Boolean): String {
        // A missing amount counts as 0 and a missing rate as 1. For example, amount 12.5 with rate
        // 3.75 gives 46.875.
        val value = (amount?.toDouble() ?: 0.0) * (exchangeRate ?: 1.0)
        // Locale.ENGLISH keeps a dot as the decimal separator on every device. With two decimals,
        // 46.875 becomes "46.88".
        val text = "%.2f".format(Locale.ENGLISH, value).trim()
        // The currency is appended with no space, and the selected one is preferred over the
        // original, e.g. "46.88EUR". If both currencies are null, only the number is returned.
        return if (withCurrency) text + (newSelectedCurrency ?: currency).orEmpty() else text
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UnitPrice> = object : Parcelable.Creator<UnitPrice> {
            override fun createFromParcel(parcel: Parcel): UnitPrice {
                return UnitPrice(
                    parcel.readValue(Float::class.java.classLoader) as Float?,
                    parcel.readString(),
                    parcel.readValue(Double::class.java.classLoader) as Double?,
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<UnitPrice?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(amount)
        parcel.writeString(currency)
        parcel.writeValue(exchangeRate)
        parcel.writeString(newSelectedCurrency)
    }
}
