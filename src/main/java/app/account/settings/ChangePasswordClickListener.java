/*
 * Kind 0 navigates up from the change-password screen. Any other kind reads the three password
 * fields, trims them, and passes them to the view model's changePassword in the order current,
 * new, confirm.
 */
package app.account.settings;

import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.elnevik.storefrontapp.fashion.profile.settings.AccountChangePasswordFragment;

import java.util.ArrayList;
import java.util.Objects;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import androidx.lifecycle.ViewModelKt;

final public class ChangePasswordClickListener implements View.OnClickListener {
  public final AccountChangePasswordFragment passwordFragment;
  public final int kind;

  public ChangePasswordClickListener(AccountChangePasswordFragment fragment, int kind) {
    this.kind = kind;
    this.passwordFragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    switch (kind) {
      case 0:
        NavController navController = NavHostFragment.findNavController(passwordFragment);
        Intrinsics.checkExpressionValueIsNotNull(navController, "NavHostFragment.findNavController(this)");
        navController.navigateUp();
        break;


      default:
        // String.valueOf avoids calling toString on a null Editable, and trimming means
        // surrounding spaces never reach the view model, so " abc " is sent as "abc".
        String currentPassword = StringsKt.trim(String.valueOf(passwordFragment.getBinding().edtCurrent.getText())).toString();
        String newPassword = StringsKt.trim(String.valueOf(passwordFragment.getBinding().edtNew.getText())).toString();
        String confirmPassword = StringsKt.trim(String.valueOf(passwordFragment.getBinding().edtConfirm.getText())).toString();
        AccountChangePasswordViewModel viewModel = passwordFragment.getViewModel();
        // Throws NullPointerException here if the fragment has no view model, before any password
        // is passed on.
        Objects.requireNonNull(viewModel);
        viewModel.changePassword(currentPassword, newPassword, confirmPassword);
        break;
    }
  }
}
