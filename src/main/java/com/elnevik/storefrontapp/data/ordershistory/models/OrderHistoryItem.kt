/*
 * Holds one past order as Moshi parses it from JSON, and parcels it so it can be passed between
 * Android components. The amount getters convert subtotal and total with the optional exchange
 * rate and append a currency code, so exchangeRate and newCurrency must be set before they are
 * read for a converted display. The nested Shipment is parceled on its own and written into the
 * order's parcel as a typed list.
 */
package com.elnevik.storefrontapp.data.ordershistory.models

import android.os.Parcel
import android.os.Parcelable
import com.elnevik.storefrontapp.data.checkout.models.CreateOrderResponse
import com.elnevik.storefrontapp.data.trackingorder.Address
import com.elnevik.storefrontapp.data.remote.moshi.OrderDate
import com.squareup.moshi.Json
import java.util.Locale

/**
 * An order of the user. [delivery_method] is the api key of an EnumDeliveryMethod; the totals are in [currency]
 * until [exchangeRate] and [newCurrency] are set, then [getSubTotal] and [getTotal] give them in the currency
 * the shopper selected. [createdAt] is the date it was placed, as shown (see OrderDateAdapter).
 */
data class OrderHistoryItem(
    @Json(name = "id") val id: Int?,
    @Json(name = "number") val number: String?,
    @Json(name = "state") val state: String?,
    @Json(name = "cancelled") val cancelled: Boolean?,
    @Json(name = "delivery_method") val delivery_method: String?,
    @Json(name = "order_note") val orderNote: String?,
    @Json(name = "address") val address: Address?,
    @Json(name = "purchases") val purchases: List<Purchase>?,
    @Json(name = "adjustments") val adjustments: List<CreateOrderResponse.Adjustment?>?,
    @Json(name = "shipments") val shipments: List<Shipment?>?,
    @Json(name = "subtotal") val subtotalAmount: Float?,
    @Json(name = "total") val totalAmount: Float?,
    @Json(name = "currency") val currency: String?,
    @Transient var exchangeRate: Double? = null,
    @Transient var newCurrency: String? = null,
    @OrderDate @Json(name = "created_at") val createdAt: String? = null
) : Parcelable {

    fun getSubTotal(): String = formatAmount(subtotalAmount)

    fun getTotal(): String = formatAmount(totalAmount)

    /**
     * Multiplies the amount by exchangeRate (1.0 when unset), formats it with two decimals and
     * appends newCurrency or, failing that, currency, with no space between. Example: total 10.0,
     * exchangeRate 2.5, newCurrency null, currency "USD" gives "25.00USD". A null amount gives
     * "0.00" plus the code, and with both codes null only the number remains.
     */
    private fun formatAmount(amount: Float?): String {
        val value = (amount?.toDouble() ?: 0.0) * (exchangeRate ?: 1.0)
        // Locale.ENGLISH keeps the decimal point a dot and the digits Latin whatever the device
        // language.
        return "%.2f".format(Locale.ENGLISH, value).trim() + (newCurrency ?: currency).orEmpty()
    }

    /**
     * A parcel the order was shipped in; [trackingUrl] is the courier's tracking page.
     */
    data class Shipment(
        @Json(name = "tracking_url") val trackingUrl: String?
    ) : Parcelable {

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Shipment> = object : Parcelable.Creator<Shipment> {
                override fun createFromParcel(parcel: Parcel): Shipment {
                    return Shipment(parcel.readString())
                }

                override fun newArray(size: Int): Array<Shipment?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int = 0

        /**
         * Only the tracking URL is written, and CREATOR reads that one string back.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(trackingUrl)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OrderHistoryItem> = object : Parcelable.Creator<OrderHistoryItem> {
            // Reads in the exact order writeToParcel writes; the adjustments list is rebuilt with
            // the Adjustment creator of the order response type.
            override fun createFromParcel(parcel: Parcel): OrderHistoryItem {
                return OrderHistoryItem(
                    parcel.readValue(Int::class.java.classLoader) as Int?,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readValue(Boolean::class.java.classLoader) as Boolean?,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readParcelable(Address::class.java.classLoader),
                    parcel.createTypedArrayList(Purchase.CREATOR),
                    parcel.createTypedArrayList(CreateOrderResponse.Adjustment.CREATOR),
                    parcel.createTypedArrayList(Shipment.CREATOR),
                    parcel.readValue(Float::class.java.classLoader) as Float?,
                    parcel.readValue(Float::class.java.classLoader) as Float?,
                    parcel.readString(),
                    parcel.readValue(Double::class.java.classLoader) as Double?,
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<OrderHistoryItem?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    /**
     * Field order here must match the constructor argument order in CREATOR; nullable Int,
     * Boolean, Float and Double go through writeValue, so a null survives instead of becoming zero
     * or false.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeString(number)
        parcel.writeString(state)
        parcel.writeValue(cancelled)
        parcel.writeString(delivery_method)
        parcel.writeString(orderNote)
        parcel.writeParcelable(address, flags)
        parcel.writeTypedList(purchases)
        parcel.writeTypedList(adjustments)
        parcel.writeTypedList(shipments)
        parcel.writeValue(subtotalAmount)
        parcel.writeValue(totalAmount)
        parcel.writeString(currency)
        // exchangeRate and newCurrency are @Transient for Moshi, yet they are parceled, so a
        // converted order keeps its display currency across components.
        parcel.writeValue(exchangeRate)
        parcel.writeString(newCurrency)
        parcel.writeString(createdAt)
    }
}
