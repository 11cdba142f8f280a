package app.account.settings;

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
        AccountChangePasswordFragment fragment = this.passwordFragment;
        Boolean success = (Boolean) obj;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.showMessageRes(R.string.password_changes_successfully, true);
        NavController navController = NavHostFragment.findNavController(fragment);
        Intrinsics.checkExpressionValueIsNotNull(navController, "NavHostFragment.findNavController(this)");
        NavController navController2 = navController;
        navController2.navigateUp();
        break;
      default:
        AccountChangePasswordFragment passwordFragment3 = this.passwordFragment;
        Intrinsics.checkNotNullParameter(passwordFragment3, "this$0");
        passwordFragment3.getBinding().tilCurrent.setError(null);
        passwordFragment3.getBinding().tilNew.setError(null);
        passwordFragment3.getBinding().tilConfirm.setError(null);
        passwordFragment3.getBinding().txtServerError.setVisibility(8);
        passwordFragment3.getBinding().txtServerError.setText(null);
        ArrayList it = (ArrayList) obj;
        Intrinsics.checkNotNullExpressionValue(it, "it");
        for (Pair pair : (Iterable<Pair>) it) {
          int id = ((Number) pair.getFirst()).intValue();
          if (id == R.id.confirmPassword) {
            passwordFragment3.getBinding().tilConfirm.setError((CharSequence) pair.getSecond());
          } else if (id == R.id.currentPassword) {
            passwordFragment3.getBinding().tilCurrent.setError((CharSequence) pair.getSecond());
          } else if (id == R.id.newPassword) {
            passwordFragment3.getBinding().tilNew.setError((CharSequence) pair.getSecond());
          } else {
            passwordFragment3.getBinding().txtServerError.setVisibility(0);
            passwordFragment3.getBinding().txtServerError.setText((CharSequence) pair.getSecond());
          }
        }
        break;
    }
  }
}
