package fashionauth

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.makane.sotcafe.R

class FashionVerifyVerificationCodeFragmentDirections private constructor() {
    companion object {
        /** A guest whose phone is checked goes on to checkout. */
        fun actionVerifyVerificationCodeFashionFragmentToFashionCheckoutFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_verifyVerificationCodeFashionFragment_to_fashionCheckoutFragment)
    }
}
