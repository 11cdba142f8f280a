/*
 * Models a product's promotion as Moshi decodes it, parceled between components. The three
 * constructor strings come first in the parcel, followed by the three converted-price fields.
 * createFromParcel restores those three in an apply block, in the same order.
 */
package com.elnevik.storefrontapp.data.product.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

/**
 * The promotion running on a product: its [newPrice], and either a [percentage] or an amount off
 * ([getAmountDiscount]). [priceWithEx], [exchangeRate] and [newCurrency] are set when the shopper
 * picked another currency than the store's.
 */
data class Promotions(
    @Json(name = "new_price") val newPrice: String?,
    @Json(name = "percentage") val percentage: String?,
    @Json(name = "amount_discount") private val amountDiscount: String?
) : Parcelable {

    @Transient
    var priceWithEx: String? = null

    @Transient
    var exchangeRate: Double? = null

    @Transient
    var newCurrency: String? = null

    /**
     * amountDiscount is a private property, so Kotlin generates no getter for it. That lets this
     * method take the name getAmountDiscount without a JVM signature clash.
     */
    fun getAmountDiscount(): String? = amountDiscount

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Promotions> = object : Parcelable.Creator<Promotions> {
            override fun createFromParcel(parcel: Parcel): Promotions {
                return Promotions(parcel.readString(), parcel.readString(), parcel.readString()).apply {
                    priceWithEx = parcel.readString()
                    exchangeRate = parcel.readValue(Double::class.java.classLoader) as Double?
                    newCurrency = parcel.readString()
                }
            }

            override fun newArray(size: Int): Array<Promotions?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(newPrice)
        parcel.writeString(percentage)
        parcel.writeString(amountDiscount)
        parcel.writeString(priceWithEx)
        parcel.writeValue(exchangeRate)
        parcel.writeString(newCurrency)
    }
}
