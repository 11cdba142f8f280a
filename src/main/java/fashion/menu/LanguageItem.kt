package fashion.menu

/** A language of the fashion side menu: its name, and whether the app is in it. */
data class LanguageItem(val name: String, val isSelected: Boolean)
