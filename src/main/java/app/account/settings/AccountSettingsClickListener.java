/*
 * Dispatches clicks on the account-settings screen by kind. Kind 0 navigates up. Kind 1 asks for
 * confirmation of account deletion in a bottom sheet. Kind 2 opens account info, and every other
 * kind opens the change-password screen. What happens after confirmation is left to the callback
 * attached to the sheet, so this listener starts no deletion itself.
 */
package app.account.settings;

import android.os.Bundle;
import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import app.common.dialogs.FashionConfirmationBottomSheet;

import com.makane.sotcafe.R;
import com.elnevik.storefrontapp.fashion.profile.settings.AccountSettingsFragment;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

final public class AccountSettingsClickListener implements View.OnClickListener {
  public final AccountSettingsFragment settingsFragment;
  public final int kind;

  public AccountSettingsClickListener(AccountSettingsFragment fragment, int kind) {
    this.kind = kind;
    this.settingsFragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    switch (kind) {
      case 0:
        NavController navController = NavHostFragment.findNavController(settingsFragment);
        Intrinsics.checkExpressionValueIsNotNull(navController, "NavHostFragment.findNavController(this)");
        navController.navigateUp();
        break;
      case 1:
        // The title and message are resolved to strings here, while the positive and negative
        // button labels are passed as resource ids; the null and TRUE arguments go through to
        // newInstance unchanged.
        FashionConfirmationBottomSheet newInstance = FashionConfirmationBottomSheet.newInstance(
            settingsFragment.getString(R.string.account_delete_confirmation_title),
            settingsFragment.getString(R.string.account_delete_confirmation_msg),
            R.string.account_delete_confirmation_positive,
            R.string.account_delete_confirmation_negative, null, Boolean.TRUE);
        // The callback is set before the sheet is shown and holds a reference to the settings
        // fragment.
        newInstance.setCallback(new AccountDeleteConfirmationCallback(settingsFragment));
        // Showing the sheet on the child fragment manager keeps it owned by the settings fragment.
        newInstance.show(settingsFragment.getChildFragmentManager(), "FashionConfirmationBottomSheet");
        break;
      case 2:
        Objects.requireNonNull(AccountSettingsDirections.Companion);
        NavController navController3 = NavHostFragment.findNavController(settingsFragment);
        Intrinsics.checkExpressionValueIsNotNull(navController3, "NavHostFragment.findNavController(this)");
        navController3.navigate(R.id.action_accountSettingsFragment_to_accountInfoFragment, new Bundle(), null);
        break;
      // Covers every kind above 2 as well as negative kinds.
      default:
        Objects.requireNonNull(AccountSettingsDirections.Companion);
        NavController navController4 = NavHostFragment.findNavController(settingsFragment);
        Intrinsics.checkExpressionValueIsNotNull(navController4, "NavHostFragment.findNavController(this)");
        navController4.navigate(R.id.action_accountSettingsFragment_to_accountChangePasswordFragment, new Bundle(), null);
        break;
    }

  }
}
