package com.elnevik.storefrontapp.data.product.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

/**
 * A product price. [priceWithEx], [exchangeRate] and [newCurrency] are set when the shopper picked
 * another currency than the store's.
 */
data class Price(
    @Json(name = "amount") val amount: String?,
    @Json(name = "currency") val currency: String?
) : Parcelable {

    @Transient
    var priceWithEx: String? = null

    @Transient
    var exchangeRate: Double? = null

    @Transient
    var newCurrency: String? = null

    /** Currency the price is shown in. */
    val finalCurrency: String?
        get() = newCurrency ?: currency

    /** The price as shown: converted when a currency was picked. */
    val value: String?
        get() = priceWithEx ?: amount?.let { "$it ${currency.orEmpty()}".trim() }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Price> = object : Parcelable.Creator<Price> {
            override fun createFromParcel(parcel: Parcel): Price {
                return Price(parcel.readString(), parcel.readString()).apply {
                    priceWithEx = parcel.readString()
                    exchangeRate = parcel.readValue(Double::class.java.classLoader) as Double?
                    newCurrency = parcel.readString()
                }
            }

            override fun newArray(size: Int): Array<Price?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(amount)
        parcel.writeString(currency)
        parcel.writeString(priceWithEx)
        parcel.writeValue(exchangeRate)
        parcel.writeString(newCurrency)
    }
}
