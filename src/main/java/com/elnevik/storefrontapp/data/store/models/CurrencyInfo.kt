package com.elnevik.storefrontapp.data.store.models

import com.squareup.moshi.Json

/** A currency the shopper can pick; [isDefault] marks the store's own currency. */
data class CurrencyInfo(
    @Json(name = "country_name") val countryName: String? = null,
    @Json(name = "country") val country: String? = null,
    @Json(name = "currency_code") val currencyCode: String? = null,
    @Json(name = "is_default") val isDefault: Boolean = false,
    @Json(name = "exchange_rate") val exchangeRate: Double = 0.0,
    @Json(name = "flag_unicode") val flagUnicode: String? = null,
    @Json(name = "is_selected") var isSelected: Boolean = false,
    @Json(name = "title") val title: String? = null
)
