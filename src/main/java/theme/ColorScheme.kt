package theme

/**
 * The store's colours as the themed views apply them: [primaryColor] (the store's theme colour) tints
 * titles, sheets, icons, selections and accents; the other members are the app's neutral palette
 * (texts, backgrounds, borders, errors) the themed layouts bind.
 */
data class ColorScheme(val primaryColor: Int) {

    val accentColor: Int get() = primaryColor
    val secondaryColor: Int get() = primaryColor
    val selectedTextColor: Int get() = primaryColor
    val checkBoxTintColor: Int get() = primaryColor
    val inputLayoutColor: Int get() = primaryColor
    val labelBackgroundColor: Int get() = primaryColor
    val onPrimaryColor: Int get() = WHITE

    val backgroundColor: Int get() = WHITE
    val surfaceColor: Int get() = WHITE
    val cardBackgroundColor: Int get() = WHITE
    val inputBackgroundColor: Int get() = WHITE
    val unselectedBackgroundColor: Int get() = LIGHT_GREY

    val textColor: Int get() = DARK_TEXT
    val primaryTextColor: Int get() = DARK_TEXT
    val titleColor: Int get() = DARK_TEXT
    val titleTextColor: Int get() = DARK_TEXT
    val inputTextColor: Int get() = DARK_TEXT
    val secondaryTextColor: Int get() = GREY_TEXT
    val descriptionTextColor: Int get() = GREY_TEXT
    val messageTextColor: Int get() = GREY_TEXT
    val subtitleColor: Int get() = GREY_TEXT
    val iconColor: Int get() = GREY_TEXT
    val iconTintColor: Int get() = GREY_TEXT
    val hintColor: Int get() = HINT
    val inactiveColor: Int get() = HINT
    val uncheckedColor: Int get() = HINT
    val unselectedTextColor: Int get() = HINT

    val errorColor: Int get() = ERROR
    val errorTextColor: Int get() = ERROR
    val discountTextColor: Int get() = ERROR

    val borderColor: Int get() = BORDER
    val dividerColor: Int get() = BORDER
    val separatorColor: Int get() = BORDER
    val inputBorderColor: Int get() = BORDER
    val inputBoxStrokeColor: Int get() = BORDER

    /** The background of a box that holds other views (an error message's container). */
    fun containerBackgroundColor(): Int = WHITE
    fun buttonStrokeColor(): Int = primaryColor
    fun buttonTextColor(): Int = primaryColor
    /** A bottom sheet's drag handle. */
    fun handleColor(): Int = BORDER
    /** A read-only input's text and stroke. */
    fun inputColor(): Int = HINT
    /** An editable input box's background. */
    fun inputStyle(): Int = WHITE
    /** A read-only input box's background. */
    fun disabledValue(): Int = LIGHT_GREY

    private companion object {
        const val WHITE = 0xFFFFFFFF.toInt()
        const val LIGHT_GREY = 0xFFF2F2F2.toInt()
        const val DARK_TEXT = 0xFF212121.toInt()
        const val GREY_TEXT = 0xFF757575.toInt()
        const val HINT = 0xFF9E9E9E.toInt()
        const val ERROR = 0xFFD32F2F.toInt()
        const val BORDER = 0xFFE0E0E0.toInt()
    }
}
