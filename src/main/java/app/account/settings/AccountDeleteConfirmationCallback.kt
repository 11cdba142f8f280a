package app.account.settings

import androidx.lifecycle.viewModelScope
import app.common.dialogs.FashionConfirmationBottomSheet
import app.userprofile.DeleteAccountCoroutine
import com.elnevik.storefrontapp.fashion.profile.settings.AccountSettingsFragment
import kotlinx.coroutines.launch

/** The answer to "delete the account?": on confirm the account is deleted at the server and signed out. */
class AccountDeleteConfirmationCallback(private val fragment: AccountSettingsFragment) :
    FashionConfirmationBottomSheet.Listener {

    override fun onCancel() = Unit

    override fun onConfirm() {
        fragment.viewModel.viewModelScope.launch { DeleteAccountCoroutine(fragment.viewModel).deleteAccount() }
    }
}
