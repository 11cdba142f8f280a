package com.elnevik.storefrontapp.data.store.models

/** How product images are cropped; read from and written to the API as a String. */
enum class ProductImageAppearance(private val key: String) {
    Non("none"),
    Circular("circular"),
    Rectangular("rectangular"),
    RoundEdge("round_edge");

    fun apiKey(): String = key

    companion object {
        fun mappingOf(value: String): ProductImageAppearance? = values().firstOrNull { it.key == value }
    }
}
