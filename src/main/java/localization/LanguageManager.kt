/*
 * Resolves the app's language from a private preferences file and builds contexts whose
 * configuration carries it. wrapContext reads the stored choice again on every call, so a context
 * only follows a new choice once it is wrapped again.
 */
package localization

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import java.util.Locale

/**
 * Keeps the language the user chose (PREF_LOCALE) and wraps contexts so that their resources,
 * layout direction included, follow it.
 */
object LanguageManager {

    private const val PREFERENCES_NAME = "language_preferences"
    private const val PREF_LOCALE = "PREF_LOCALE"

    fun getPreferences(context: Context): SharedPreferences =
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    /**
     * A missing or null entry falls back to the device's default language code.
     */
    fun getLanguage(context: Context): String =
        getPreferences(context).getString(PREF_LOCALE, null) ?: Locale.getDefault().language

    fun wrapContext(context: Context): Context {
        val locale = Locale(getLanguage(context))
        // Also sets the process-wide default locale, so Locale-based formatting outside the
        // wrapped context follows the choice.
        Locale.setDefault(locale)
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locale)
        configuration.setLayoutDirection(locale)
        return context.createConfigurationContext(configuration)
    }
}
