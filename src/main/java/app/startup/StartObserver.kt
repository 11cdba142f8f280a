/*
 * A single Observer class serves several live data streams. The kind fixed at construction decides
 * how the untyped value is cast and used, so pairing a kind with the wrong stream fails with a
 * ClassCastException. Kind 4 picks the first screen from the store's theme and mode.
 */
package app.startup

import android.os.Bundle
import android.widget.Toast
import androidx.lifecycle.Observer
import com.elnevik.storefrontapp.data.store.models.EnumStoreMode
import com.elnevik.storefrontapp.data.store.models.EnumStoreTheme
import com.elnevik.storefrontapp.ui.StartActivity
import com.makane.sotcafe.R
import localization.LanguageManager
import ui.base.BaseFragment

/**
 * Observes StartViewModel for StartActivity: 0 the screen state, 1 a message resource, 2 a message,
 * 3 a language to switch to, 4 go on to the app (with the product id of a deep link, if any).
 */
class StartObserver(private val activity: StartActivity, private val kind: Int) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> activity.handleScreenState(value as BaseFragment.ErrorType)
            // Message events arrive as pairs whose first element is the resource id or the text.
            1 -> Toast.makeText(activity, (value as Pair<*, *>).first as Int, Toast.LENGTH_LONG).show()
            2 -> Toast.makeText(activity, (value as Pair<*, *>).first as String, Toast.LENGTH_LONG).show()
            3 -> {
                // commit writes the locale synchronously, before recreate, so the recreated
                // activity reads the new language.
                LanguageManager.getPreferences(activity).edit().putString("PREF_LOCALE", value as String).commit()
                activity.recreate()
            }
            4 -> openApp(value as Int?)
        }
    }

    private fun openApp(productId: Int?) {
        val wrapper = activity.appContextWrapper
        val fashion = wrapper.getStoreTheme() == EnumStoreTheme.FASHION
        // A deep-linked product opens the details screen for the store's theme directly, skipping
        // home.
        if (productId != null) {
            val bundle = Bundle()
            bundle.putInt("product_id", productId)
            activity.openDestination(if (fashion) R.id.fashionDetailsFragment else R.id.detailsFragment, bundle)
            return
        }
        // The fashion theme wins over the mode. Otherwise STANDARD mode opens the collections
        // home, and any other mode the plain home.
        val home = when {
            fashion -> R.id.fashionHomeFragment
            wrapper.getStoreMode() == EnumStoreMode.STANDARD -> R.id.homeCollectionsStandardFragment
            else -> R.id.homeFragment
        }
        activity.openDestination(home, null)
    }
}
