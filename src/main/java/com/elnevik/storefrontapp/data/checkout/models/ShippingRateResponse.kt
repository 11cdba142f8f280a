package com.elnevik.storefrontapp.data.checkout.models

import com.squareup.moshi.Json

/**
 * A shipping rate (courier) offered for the cart and address of a [ShippingRateRequest].
 */
data class ShippingRateResponse(
    @Json(name = "id") val id: String?,
    @Json(name = "name") val name: String?,
    @Json(name = "description") val description: String?,
    @Json(name = "price") val price: Price?,
    @Transient var isSelected: Boolean = false
) {

    /**
     * [amount] in [currency]; once [exchangeRate] and [selectedCurrency] are set,
     * the price can be shown in the currency the shopper selected.
     */
    data class Price(
        @Json(name = "amount") val amount: Float?,
        @Json(name = "currency") val currency: String?,
        @Transient var exchangeRate: Double? = null,
        @Transient var selectedCurrency: String? = null
    ) {

        fun getAmount(inSelectedCurrency: Boolean): Double {
            val value = amount?.toDouble() ?: 0.0
            return if (inSelectedCurrency) value * (exchangeRate ?: 1.0) else value
        }

        fun getFinalCurrency(inSelectedCurrency: Boolean): String? {
            return if (inSelectedCurrency) selectedCurrency ?: currency else currency
        }
    }
}
