/*
 * Holds an order's number, amounts, currency and adjustment lines from JSON, and formats the
 * amounts as display strings. exchangeRate and selectedCurrency are @Transient, so they start null
 * and must be set by the caller before a converted total is wanted. Until then, amounts are shown
 * in currency at a rate of 1.0. Each Adjustment keeps its own rate and currency, and setting them
 * on the response does not change its adjustments.
 */
package com.elnevik.storefrontapp.data.checkout.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import java.util.Locale

/**
 * The order created for the cart with its totals in [currency]. Once [exchangeRate] and
 * [selectedCurrency] are set, [getSubtotal] and [getTotal] give the totals in the currency the shopper selected.
 */
data class CreateOrderResponse(
    @Json(name = "order_id") val orderId: Int,
    @Json(name = "number") val number: String?,
    @Json(name = "subtotal") val subtotalAmount: Float?,
    @Json(name = "total") val totalAmount: Float?,
    @Json(name = "currency") val currency: String?,
    @Json(name = "adjustments") val adjustments: List<Adjustment?>?,
    @Json(name = "delivery_fees_hint_message") val deliveryFeesHintMessage: Boolean?,
    @Json(name = "valid_coupon_code") val validCouponCode: Boolean?,
    @Transient var exchangeRate: Double? = null,
    @Transient var selectedCurrency: String? = null
) {

    fun getSubtotal(): String = formatAmount(subtotalAmount)

    fun getTotal(): String = formatAmount(totalAmount)

    /**
     * A null amount counts as 0.0 and a null rate as 1.0. The product is rounded to two decimals
     * with Locale.ENGLISH, so the decimal separator is a dot on any device. The currency is
     * appended with no space, and selectedCurrency wins over currency. For example, totalAmount
     * 10.0 with exchangeRate 0.5 and selectedCurrency "EUR" gives "5.00EUR".
     */
    private fun formatAmount(amount: Float?): String {
        val value = (amount?.toDouble() ?: 0.0) * (exchangeRate ?: 1.0)
        return "%.2f".format(Locale.ENGLISH, value).trim() + (selectedCurrency ?: currency).orEmpty()
    }

    /**
     * A line of the order totals besides the items: a discount, the delivery fees, a tax …
     */
    data class Adjustment(
        @Json(name = "name") val name: String?,
        @Json(name = "kind_display_name") val kindDisplayName: String?,
        @Json(name = "amount") val amount: Float?,
        @Json(name = "currency") val currency: String?,
        @Transient var exchangeRate: Double? = null,
        @Transient var selectedCurrency: String? = null
    ) : Parcelable {

        /**
         * Follows the same rule as formatAmount, using this line's own rate and currency. The
         * Float is widened to Double first, and the two-decimal rounding hides the widening error,
         * so 12.1f shows as "12.10".
         */
        fun getTotal(): String {
            val value = (amount?.toDouble() ?: 0.0) * (exchangeRate ?: 1.0)
            return "%.2f".format(Locale.ENGLISH, value).trim() + (selectedCurrency ?: currency).orEmpty()
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Adjustment> = object : Parcelable.Creator<Adjustment> {
                override fun createFromParcel(parcel: Parcel): Adjustment {
                    return Adjustment(
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readValue(Float::class.java.classLoader) as Float?,
                        parcel.readString(),
                        parcel.readValue(Double::class.java.classLoader) as Double?,
                        parcel.readString()
                    )
                }

                override fun newArray(size: Int): Array<Adjustment?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
            parcel.writeString(kindDisplayName)
            parcel.writeValue(amount)
            parcel.writeString(currency)
            // The transient rate and selected currency do go into the parcel, so a converted
            // adjustment stays converted after a parcel round trip, though never through JSON.
            parcel.writeValue(exchangeRate)
            parcel.writeString(selectedCurrency)
        }
    }
}
