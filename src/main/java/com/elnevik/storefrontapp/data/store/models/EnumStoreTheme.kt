package com.elnevik.storefrontapp.data.store.models

/** The store's theme; read from and written to the API as an Int. Other themes map to null. */
enum class EnumStoreTheme(private val key: Int) {
    FASHION(2);

    fun apiKey(): Int = key

    companion object {
        fun mappingOf(value: Int): EnumStoreTheme? = values().firstOrNull { it.key == value }
    }
}
