package com.elnevik.storefrontapp.data.trackingorder

/** Order states the app acts on, as the API names them. */
enum class EnumOrderState(private val key: String) {
    DELIVERED("delivered");

    fun apiKey(): String = key
}
