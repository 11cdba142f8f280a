package com.elnevik.storefrontapp.data.checkout.models

/**
 * The delivery methods; [apiKey] is how the API names them (the `delivery_method` of an order,
 * the [DeliveryMethodInterface.apiRef] of a method).
 */
enum class EnumDeliveryMethod(private val key: String) {
    STORE_DELIVERY("store_delivery"),
    STORE_PICKUP("store_pickup"),
    STORE_VISIT("store_visit"),
    DINE_IN("in_store");

    fun apiKey(): String = key
}
