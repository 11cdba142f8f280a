package com.elnevik.storefrontapp.data.checkout.models

/**
 * The delivery method passed back to the checkout screen with the shopper's choice in its payload.
 */
typealias DataOrder = DeliveryMethodInterface
