package theme

/**
 * The store's colours as the themed views apply them: [primaryColor] tints titles, sheets and icons.
 */
data class ColorScheme(val primaryColor: Int)
