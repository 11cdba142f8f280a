/*
 * Builds the navigation action from the fashion basket screen to the email login screen, carrying
 * a hasGuestLogin flag in its argument Bundle. Equality and hashing depend only on that flag, so
 * two actions with the same flag compare equal.
 */
package app.fashion.basket

import android.os.Bundle
import androidx.navigation.NavDirections
import com.makane.sotcafe.R

public class FashionBasketDirections private constructor() {
    class GuestLoginAction(private val hasGuestLogin: Boolean = true) : NavDirections {
        override fun getActionId(): Int {
            return R.id.action_fashionBasketFragment_to_loginByEmailFashionFragment
        }

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putBoolean("hasGuestLogin", this.hasGuestLogin)
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is GuestLoginAction) {
                return false
            }
            return hasGuestLogin == other.hasGuestLogin
        }

        override fun hashCode(): Int {
            // Maps true to 1 and false to 0, which keeps hashing consistent with equals, since
            // equals compares only hasGuestLogin.
            return if (hasGuestLogin) 1 else 0
        }

        override fun toString(): String {
            return "ActionFashionBasketFragmentToLoginByEmailFashionFragment(hasGuestLogin=$hasGuestLogin)"
        }
    }

    companion object
}
