/*
 * Navigation action from phone sign-in to the fashion OTP screen, carrying whether the number
 * belongs to a guest. The companion factory builds it, with asGuest defaulting to false.
 */
package com.elnevik.storefrontapp.fashion.auth

import android.os.Bundle
import androidx.navigation.NavDirections
import com.makane.sotcafe.R

class FashionLoginByPhoneNumberFragmentDirections private constructor() {
    data class ActionLoginByPhoneNumberFragmentToFashionOtpVerificationFragment(
        val asGuest: Boolean = false
    ) : NavDirections {
        override fun getArguments(): Bundle {
            val result = Bundle()
            // The bundle key "asGuest" must match the name the OTP screen reads its argument by.
            result.putBoolean("asGuest", this.asGuest)
            return result
        }

        override fun getActionId(): Int = R.id.action_loginByPhoneNumberFragment_to_fashionOtpVerificationFragment
    }

    companion object {
        fun actionLoginByPhoneNumberFragmentToFashionOtpVerificationFragment(asGuest: Boolean = false): NavDirections =
            ActionLoginByPhoneNumberFragmentToFashionOtpVerificationFragment(asGuest)
    }
}
