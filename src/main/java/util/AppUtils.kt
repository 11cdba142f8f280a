package util

import android.app.Activity

/** Screen helpers shared by the activities. */
object AppUtils {

    /** Gives the activity's status bar the store's theme colour. */
    fun applyTo(activity: Activity, color: Int) {
        // [color] is an ARGB colour int, not a resource id.
        activity.window.statusBarColor = color
    }

    /** The language of the app's current locale ("en", "ar" ...), as the payment gateways take it. */
    val locale: String
        get() = java.util.Locale.getDefault().language

    /** The app's language ("en", "ar" ...): the one of [locale]. */
    fun getLanguage(): String = locale

    /** Makes [language] the default locale while [activity] shows, as its payment gateways read it. */
    fun setLocale(activity: Activity, language: String) {
        // Changes the default for the whole process, so every later [locale] and [getLanguage]
        // returns [language].
        java.util.Locale.setDefault(java.util.Locale(language))
    }

    /** The time of day of [date] as "HH:mm" (24 hours, English digits). */
    fun formatTime(date: java.util.Date): String =
        java.text.SimpleDateFormat("HH:mm", java.util.Locale.ENGLISH).format(date)

    /** A time of day "HH:mm" (as the store's schedules give it) as hours: "14:30" is 14.5. */
    fun parseTime(time: String): Float {
        // "9" gives 9.0 and "14:30" gives 14.5; any seconds part is ignored. A non-numeric part
        // throws NumberFormatException.
        val parts = time.trim().split(":")
        return parts[0].toFloat() + (parts.getOrNull(1)?.toFloat() ?: 0f) / 60f
    }
}
