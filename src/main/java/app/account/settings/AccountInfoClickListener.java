/*
 * Handles the two buttons of the account-info screen: kind 0 navigates up, and any other kind goes
 * to the account-edit destination through the fragment's NavController, with an empty argument
 * bundle and no navigation options.
 */
package app.account.settings;

import android.os.Bundle;
import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.makane.sotcafe.R;
import com.elnevik.storefrontapp.fashion.profile.settings.AccountInfoFragment;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

final public class AccountInfoClickListener implements View.OnClickListener {
  public final int kind;
  public final AccountInfoFragment infoFragment;

  public AccountInfoClickListener(AccountInfoFragment fragment, int kind) {
    this.kind = kind;
    this.infoFragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    switch (kind) {
      case 0:
        NavController navController = NavHostFragment.findNavController(infoFragment);
        Intrinsics.checkExpressionValueIsNotNull(navController, "NavHostFragment.findNavController(this)");
        navController.navigateUp();
        break;
      default:
        // The directions companion is only checked for null here; the action id below is passed
        // directly.
        Objects.requireNonNull(AccountInfoDirections.Companion);
        NavController navController3 = NavHostFragment.findNavController(infoFragment);
        Intrinsics.checkExpressionValueIsNotNull(navController3, "NavHostFragment.findNavController(this)");
        // NavController throws if the current destination has no such action, for example when a
        // second fast tap arrives after navigation has already happened.
        navController3.navigate(R.id.action_accountInfoFragment_to_accountEditFragment, new Bundle(), null);
        break;
    }

  }
}
