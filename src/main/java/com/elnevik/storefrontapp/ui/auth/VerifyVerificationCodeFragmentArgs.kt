package com.elnevik.storefrontapp.ui.auth

import android.os.Bundle
import androidx.navigation.NavArgs

/** The standard code screen's argument: isEmailFlow, a guest (come from the e-mail sign-in on the way to checkout) checking a phone. */
data class VerifyVerificationCodeFragmentArgs(val isEmailFlow: Boolean = false) : NavArgs {
    fun toBundle() = Bundle().apply { putBoolean("isEmailFlow", isEmailFlow) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = VerifyVerificationCodeFragmentArgs(bundle.getBoolean("isEmailFlow", false))
    }
}
