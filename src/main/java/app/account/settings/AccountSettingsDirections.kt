/*
 * Creates the account settings screen's navigation directions. Each direction is action-only and
 * carries no arguments. The private constructor means the companion functions are the only entry
 * point.
 */
package app.account.settings

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.makane.sotcafe.R

/** Where the account settings lead: the account's details and the password change. */
class AccountSettingsDirections private constructor() {
    companion object {
        fun actionAccountSettingsFragmentToAccountInfoFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_accountSettingsFragment_to_accountInfoFragment)

        fun actionAccountSettingsFragmentToAccountChangePasswordFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_accountSettingsFragment_to_accountChangePasswordFragment)
    }
}
