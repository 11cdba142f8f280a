package com.elnevik.storefrontapp.data.store.models

/** How the store's catalogue is laid out; read from and written to the API as an Int. */
enum class EnumStoreMode(private val key: Int) {
    FLAT(1),
    STANDARD(2);

    fun apiKey(): Int = key

    companion object {
        fun mappingOf(value: Int): EnumStoreMode? = values().firstOrNull { it.key == value }
    }
}
