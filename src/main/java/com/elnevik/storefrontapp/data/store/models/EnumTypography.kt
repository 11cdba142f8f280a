package com.elnevik.storefrontapp.data.store.models

import com.makane.sotcafe.R

/**
 * The store's text size; read from and written to the API as a String. [fontScale] is the scale
 * applied to the configuration, [getFontTheme] the text style applied to the activity theme.
 */
enum class EnumTypography(private val key: String, private val scale: Float, private val themeRes: Int) {
    SMALL("small", 0.9f, R.style.FontSmall),
    MEDIUM("medium", 1.0f, R.style.FontMedium),
    LARGE("large", 1.1f, R.style.FontLarge);

    fun apiKey(): String = key

    fun fontScale(): Float = scale

    companion object {
        fun mappingOf(value: String): EnumTypography? = values().firstOrNull { it.key == value }

        /**
         * The text style of [typography]; when it isn't known, the one of the API key [font],
         * else the medium one.
         */
        fun getFontTheme(font: String?, typography: EnumTypography?): Int =
            (typography ?: font?.let { mappingOf(it) } ?: MEDIUM).themeRes
    }
}
