/*
 * Kind 0 reacts to an emission by showing a success message and leaving the screen. Any other kind
 * receives a list of view-id/message pairs: it first clears every error display, then marks only
 * the fields named in the list. Because it resets before applying, each emission fully replaces
 * the previous error state rather than merging with it.
 */
package app.account.settings;

import android.view.View;

import androidx.lifecycle.Observer;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.makane.sotcafe.R;
import com.elnevik.storefrontapp.fashion.profile.settings.AccountChangePasswordFragment;

import java.util.ArrayList;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

final public class ChangePasswordObserver implements Observer {
  public final AccountChangePasswordFragment passwordFragment;
  public final int kind;

  public ChangePasswordObserver(AccountChangePasswordFragment fragment, int kind) {
    this.kind = kind;
    this.passwordFragment = fragment;
  }

  @Override
  public final void onChanged(Object obj) {
    switch (kind) {
      case 0:
        // The Boolean is only cast, and its value is not read; any emission shows the message and
        // navigates up.
        Boolean success = (Boolean) obj;
        passwordFragment.showMessageRes(R.string.password_changes_successfully, true);
        NavController navController = NavHostFragment.findNavController(passwordFragment);
        Intrinsics.checkExpressionValueIsNotNull(navController, "NavHostFragment.findNavController(this)");
        navController.navigateUp();
        break;
      default:
        passwordFragment.getBinding().tilCurrent.setError(null);
        passwordFragment.getBinding().tilNew.setError(null);
        passwordFragment.getBinding().tilConfirm.setError(null);
        passwordFragment.getBinding().txtServerError.setVisibility(View.GONE);
        passwordFragment.getBinding().txtServerError.setText(null);
        ArrayList validations = (ArrayList) obj;
        // Throws before any pair is read if the list is null; the name "it" only labels the error
        // message.
        Intrinsics.checkNotNullExpressionValue(validations, "it");
        // The second value of each pair is a CharSequence shown as it is, unlike the account-edit
        // observer, where it is a string resource id.
        for (Pair pair : (Iterable<Pair>) validations) {
          int id = ((Number) pair.getFirst()).intValue();
          if (id == R.id.confirmPassword) {
            passwordFragment.getBinding().tilConfirm.setError((CharSequence) pair.getSecond());
          } else if (id == R.id.currentPassword) {
            passwordFragment.getBinding().tilCurrent.setError((CharSequence) pair.getSecond());
          } else if (id == R.id.newPassword) {
            passwordFragment.getBinding().tilNew.setError((CharSequence) pair.getSecond());
          } else {
            passwordFragment.getBinding().txtServerError.setVisibility(View.VISIBLE);
            passwordFragment.getBinding().txtServerError.setText((CharSequence) pair.getSecond());
          }
        }
        break;
    }
  }
}
