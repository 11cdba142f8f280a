package com.elnevik.storefrontapp.fashion.auth

import android.os.Bundle
import androidx.navigation.NavArgs

/** Arguments of the phone sign-in: [asGuest] checks a guest's phone instead of signing in; [fromCheckout] when checkout asked. */
data class FashionLoginByPhoneNumberFragmentArgs(
    val asGuest: Boolean = false,
    val fromCheckout: Boolean = false
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FashionLoginByPhoneNumberFragmentArgs {
            bundle.setClassLoader(FashionLoginByPhoneNumberFragmentArgs::class.java.classLoader)
            return FashionLoginByPhoneNumberFragmentArgs(bundle.getBoolean("asGuest", false), bundle.getBoolean("fromCheckout", false))
        }
    }
}
