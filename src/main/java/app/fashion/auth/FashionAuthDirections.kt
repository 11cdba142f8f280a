/*
 * Builds the navigation actions that lead out of the email-login screen. Each nested data class is
 * a NavDirections that pairs a fixed action ID with a Bundle of its boolean arguments, and the
 * Navigation component reads both when the object is passed to navigate.
 */
package app.fashion.auth

import android.os.Bundle
import androidx.navigation.NavDirections
import com.makane.sotcafe.R

class FashionAuthDirections private constructor() {
    data class ActionLoginByEmailFashionFragmentToLoginByPhoneNumberFashionFragment(
        val asGuest: Boolean = false,
        val fromCheckout: Boolean = false
    ) : NavDirections {
        /**
         * Both flags are always written, so the destination gets false rather than a missing key
         * when the defaults are used.
         */
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putBoolean("asGuest", this.asGuest)
            result.putBoolean("fromCheckout", this.fromCheckout)
            return result
        }

        override fun getActionId(): Int = R.id.action_loginByEmailFashionFragment_to_loginByPhoneNumberFashionFragment
    }

    data class ActionLoginByEmailFashionFragmentToFashionSignUpFragment(
        val hasGuestLogin: Boolean = false
    ) : NavDirections {
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putBoolean("hasGuestLogin", this.hasGuestLogin)
            return result
        }

        override fun getActionId(): Int = R.id.action_loginByEmailFashionFragment_to_fashionSignUpFragment
    }

    companion object
}
