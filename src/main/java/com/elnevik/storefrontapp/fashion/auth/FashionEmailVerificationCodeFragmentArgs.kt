/*
 * Navigation arguments carrying the e-mail that the verification-code screen confirms, read back
 * from a bundle.
 */
package com.elnevik.storefrontapp.fashion.auth

import android.os.Bundle
import androidx.navigation.NavArgs

data class FashionEmailVerificationCodeFragmentArgs(
    val email: String
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FashionEmailVerificationCodeFragmentArgs {
            bundle.setClassLoader(FashionEmailVerificationCodeFragmentArgs::class.java.classLoader)
            // A missing "email" key, or one holding null, throws IllegalArgumentException, so the
            // screen cannot start without it.
            val email = requireNotNull(bundle.getString("email")) { "Argument \"email\" is missing" }
            return FashionEmailVerificationCodeFragmentArgs(email)
        }
    }
}
