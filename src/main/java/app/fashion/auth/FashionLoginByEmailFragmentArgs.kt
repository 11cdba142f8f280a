/*
 * Holds the login-by-email screen's navigation argument and rebuilds it from a Bundle, so a caller
 * that omits the guest-login flag gets true.
 */
package app.fashion.auth

import android.os.Bundle
import androidx.navigation.NavArgs

data class FashionLoginByEmailFragmentArgs(
    val hasGuestLogin: Boolean = true
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FashionLoginByEmailFragmentArgs {
            bundle.setClassLoader(FashionLoginByEmailFragmentArgs::class.java.classLoader)
            val hasGuestLogin =
                if (bundle.containsKey("hasGuestLogin")) bundle.getBoolean("hasGuestLogin") else true
            return FashionLoginByEmailFragmentArgs(hasGuestLogin)
        }
    }
}
