/*
 * Opens one private preferences file and writes single values to it. Each write goes through
 * apply, so the in-memory value changes at once while the disk write happens later.
 */
package preferences

import android.content.Context
import android.content.SharedPreferences

/** The app's preferences file and the writes the code makes to it. */
object PreferencesHelper {

    private const val PREFERENCES_NAME = "storefront"

    fun getPreferences(context: Context): SharedPreferences =
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    fun putLong(preferences: SharedPreferences, key: String, value: Long) {
        preferences.edit().putLong(key, value).apply()
    }

    fun set(preferences: SharedPreferences, key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }
}
