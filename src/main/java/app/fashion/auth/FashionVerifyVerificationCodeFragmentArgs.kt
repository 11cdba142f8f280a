/*
 * Reads the boolean asGuest argument for the verification-code screen from a navigation Bundle,
 * and uses false when the key is absent.
 */
package app.fashion.auth

import android.os.Bundle
import androidx.navigation.NavArgs

data class FashionVerifyVerificationCodeFragmentArgs(
    val asGuest: Boolean = false
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FashionVerifyVerificationCodeFragmentArgs {
            // Sets this class's loader on the bundle before any value is read from it.
            bundle.setClassLoader(FashionVerifyVerificationCodeFragmentArgs::class.java.classLoader)
            val asGuest = if (bundle.containsKey("asGuest")) bundle.getBoolean("asGuest") else false
            return FashionVerifyVerificationCodeFragmentArgs(asGuest)
        }
    }
}
