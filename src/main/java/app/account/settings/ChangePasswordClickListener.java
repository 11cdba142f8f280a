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
        AccountChangePasswordFragment fragment = this.passwordFragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        NavController navController = NavHostFragment.findNavController(fragment);
        Intrinsics.checkExpressionValueIsNotNull(navController, "NavHostFragment.findNavController(this)");
        NavController navController2 = navController;
        navController2.navigateUp();
        break;


      default:
        AccountChangePasswordFragment passwordFragment3 = this.passwordFragment;
        Intrinsics.checkNotNullParameter(passwordFragment3, "this$0");
        String currentPassword = StringsKt.trim(String.valueOf(passwordFragment3.getBinding().edtCurrent.getText())).toString();
        String newPassword = StringsKt.trim(String.valueOf(passwordFragment3.getBinding().edtNew.getText())).toString();
        String confirmPassword = StringsKt.trim(String.valueOf(passwordFragment3.getBinding().edtConfirm.getText())).toString();
        AccountChangePasswordViewModel viewModel = passwordFragment3.getViewModel();
        Objects.requireNonNull(viewModel);
        viewModel.changePassword(currentPassword, newPassword, confirmPassword);
        break;
    }
  }
}
