/*
 * Gives the account details screen its one way out: an action-only direction, without arguments,
 * to the edit screen.
 */
package app.account.settings

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.makane.sotcafe.R

/** Where the account's details lead: editing them. */
class AccountInfoDirections private constructor() {
    companion object {
        fun actionAccountInfoFragmentToAccountEditFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_accountInfoFragment_to_accountEditFragment)
    }
}
