package country.picker

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.makane.sotcafe.R

/** Where the standard code screen sends a guest whose phone is checked: the checkout of the store's mode. */
class CheckoutDirections private constructor() {
    companion object {
        fun actionVerifyVerificationCodeFragmentToStandardCheckoutFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_verifyVerificationCodeFragment_to_standardCheckoutFragment)

        fun actionVerifyVerificationCodeFragmentToCheckoutFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_verifyVerificationCodeFragment_to_checkoutFragment)
    }
}
