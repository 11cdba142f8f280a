package com.elnevik.storefrontapp.data.store.models

import com.squareup.moshi.Json

/** Rate of each currency code against the store's currency. */
data class CurrencyExchangeRateResponse(
    @Json(name = "exchange_list") val exchangeList: Map<String, Double>?
)
