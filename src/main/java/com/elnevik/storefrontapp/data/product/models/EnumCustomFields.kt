package com.elnevik.storefrontapp.data.product.models

/** Input kind of a custom field; read from and written to the API as a String. */
enum class EnumCustomFields(private val key: String) {
    UI_EDIT_TEXT("text"),
    UI_DATE_PICK("date"),
    UI_DROPDOWN("dropdown"),
    UI_CHECKBOX("checkbox"),
    UI_RADIO("radio");

    fun apiKey(): String = key

    companion object {
        fun mappingOf(value: String): EnumCustomFields? = values().firstOrNull { it.key == value }
    }
}
