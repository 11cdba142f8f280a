package com.elnevik.storefrontapp.data.checkout.models

/**
 * A shipping rate as listed on the checkout screen.
 */
typealias AppShippingRate = ShippingRateResponse
