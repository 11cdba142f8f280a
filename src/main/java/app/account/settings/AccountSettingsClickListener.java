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
        AccountSettingsFragment fragment = this.settingsFragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        NavController navController = NavHostFragment.findNavController(fragment);
        Intrinsics.checkExpressionValueIsNotNull(navController, "NavHostFragment.findNavController(this)");
        NavController navController2 = navController;
        navController2.navigateUp();
        break;
      case 1:
        AccountSettingsFragment accountSettingsFragment3 = this.settingsFragment;
        Intrinsics.checkNotNullParameter(accountSettingsFragment3, "this$0");
        FashionConfirmationBottomSheet newInstance = FashionConfirmationBottomSheet.newInstance(
            accountSettingsFragment3.getString(R.string.account_delete_confirmation_title),
            accountSettingsFragment3.getString(R.string.account_delete_confirmation_msg),
            R.string.account_delete_confirmation_positive,
            R.string.account_delete_confirmation_negative, null, Boolean.TRUE);
        newInstance.setCallback(new AccountDeleteConfirmationCallback(accountSettingsFragment3));
        newInstance.show(accountSettingsFragment3.getChildFragmentManager(), "FashionConfirmationBottomSheet");
        break;
      case 2:
        AccountSettingsFragment accountSettingsFragment2 = this.settingsFragment;
        Intrinsics.checkNotNullParameter(accountSettingsFragment2, "this$0");
        Objects.requireNonNull(AccountSettingsDirections.Companion);
        NavController navController3 = NavHostFragment.findNavController(accountSettingsFragment2);
        Intrinsics.checkExpressionValueIsNotNull(navController3, "NavHostFragment.findNavController(this)");
        navController3.navigate(R.id.action_accountSettingsFragment_to_accountInfoFragment, new Bundle(), null);
        break;
      default:
        AccountSettingsFragment accountSettingsFragment = this.settingsFragment;
        Intrinsics.checkNotNullParameter(accountSettingsFragment, "this$0");
        Objects.requireNonNull(AccountSettingsDirections.Companion);
        NavController navController4 = NavHostFragment.findNavController(accountSettingsFragment);
        Intrinsics.checkExpressionValueIsNotNull(navController4, "NavHostFragment.findNavController(this)");
        navController4.navigate(R.id.action_accountSettingsFragment_to_accountChangePasswordFragment, new Bundle(), null);
        break;
    }

  }
}
