/*
 * Converts the address book's navigation arguments to and from a Bundle using the same keys and
 * defaults in both directions, so missing keys give false, 0 and true.
 */
package app.ui.address

import android.os.Bundle
import androidx.navigation.NavArgs

/** The fashion address book's arguments: opened from checkout as a picker, with the chosen address's index. */
data class FashionMyAddressesFragmentArgs(
    val fromCheckOut: Boolean = false,
    val addressID: Int = 0,
    val ShowBottomNavigationBar: Boolean = true
) : NavArgs {

    fun toBundle(): Bundle = Bundle().apply {
        putBoolean("fromCheckOut", fromCheckOut)
        putInt("addressID", addressID)
        putBoolean("ShowBottomNavigationBar", ShowBottomNavigationBar)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FashionMyAddressesFragmentArgs {
            // The class loader is set on the bundle before any value is read.
            bundle.classLoader = FashionMyAddressesFragmentArgs::class.java.classLoader
            return FashionMyAddressesFragmentArgs(
                bundle.getBoolean("fromCheckOut", false),
                bundle.getInt("addressID", 0),
                bundle.getBoolean("ShowBottomNavigationBar", true)
            )
        }
    }
}
