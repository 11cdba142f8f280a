package com.elnevik.storefrontapp.data.checkout.models

import com.squareup.moshi.Json

/**
 * [geocodeRegions] are the names of the areas around the delivery position (see [AppAddressFactory]).
 */
data class ShippingRateRequest(
    @Json(name = "cart_id") var cartId: String? = null,
    @Json(name = "delivery_method") var deliveryMethod: String? = null,
    @Json(name = "address") var address: AppAddress? = null,
    @Json(name = "geocode_regions") var geocodeRegions: List<String>? = null
)
