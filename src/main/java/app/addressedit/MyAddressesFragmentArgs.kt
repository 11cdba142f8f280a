package app.addressedit

import android.os.Bundle
import androidx.navigation.NavArgs

/** The standard address book's arguments: opened from checkout as a picker, with the chosen address's index. */
data class MyAddressesFragmentArgs(
    val fromCheckout: Boolean = false,
    val selectedAddressId: Int = 0,
    val ShowBottomNavigationBar: Boolean = true
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MyAddressesFragmentArgs {
            bundle.classLoader = MyAddressesFragmentArgs::class.java.classLoader
            return MyAddressesFragmentArgs(
                bundle.getBoolean("fromCheckout", false),
                bundle.getInt("selectedAddressId", 0),
                bundle.getBoolean("ShowBottomNavigationBar", true)
            )
        }
    }
}
