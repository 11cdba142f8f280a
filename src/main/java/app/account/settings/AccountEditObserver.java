package app.account.settings;

import android.text.Editable;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.makane.sotcafe.R;
import com.elnevik.storefrontapp.data.auth.models.Country;
import com.elnevik.storefrontapp.data.auth.models.UserProfile;
import com.elnevik.storefrontapp.fashion.profile.settings.AccountEditFragment;

import java.util.ArrayList;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

final public class AccountEditObserver implements Observer {
  public final AccountEditFragment accountEditFragment;
  public final int kind;

  public AccountEditObserver(AccountEditFragment fragment, int kind) {
    this.kind = kind;
    this.accountEditFragment = fragment;
  }

  @Override
  public final void onChanged(Object obj) {
    switch (kind) {
      case 0:
        AccountEditFragment fragment = this.accountEditFragment;
        UserProfile it = (UserProfile) obj;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.getBinding().edtFirstName.setText(it.getFirstName());
        fragment.getBinding().edtLastName.setText(it.getLastName());
        fragment.getBinding().edtPhoneNumber.setText(it.getPhoneWithoutCountry());
        TextView textView = fragment.getBinding().txtPhoneCountry;
        StringBuilder sb = new StringBuilder();
        Country phoneCountry = it.getPhoneCountry();
        String str = null;
        StringBuilder append = sb.append(phoneCountry == null ? null : phoneCountry.getFlagUnicode()).append(' ');
        Country phoneCountry2 = it.getPhoneCountry();
        if (phoneCountry2 != null) {
          str = phoneCountry2.getCountryCode();
        }
        textView.setText(append.append(str).toString());
        break;
      case 1:
        AccountEditFragment accountEditFragment = this.accountEditFragment;
        Intrinsics.checkNotNullParameter(accountEditFragment, "this$0");
        NavController navController = NavHostFragment.findNavController(accountEditFragment);
        Intrinsics.checkExpressionValueIsNotNull(navController, "NavHostFragment.findNavController(this)");
        navController.popBackStack();
        break;
      case 2:
        AccountEditFragment editFragment = this.accountEditFragment;
        Country it2 = (Country) obj;
        Intrinsics.checkNotNullParameter(editFragment, "this$0");
        editFragment.getBinding().txtPhoneCountry.setText(it2.getFlagUnicode() + ' ' + it2.getCountryCode());
        editFragment.getBinding().edtPhoneNumber.setText(StringsKt.removePrefix(String.valueOf(editFragment.getBinding().edtPhoneNumber.getText()),
                it2.getCountryCode()));
        Editable text = editFragment.getBinding().edtPhoneNumber.getText();
        if (text != null) {
          text.clear();
          break;
        }

        break;

      default:
        AccountEditFragment accountEditFragment3 = this.accountEditFragment;
        Intrinsics.checkNotNullParameter(accountEditFragment3, "this$0");
        ArrayList<Pair> it3 = (ArrayList<Pair>) obj;
        if (it3.isEmpty()) {
          accountEditFragment3.getBinding().tilFirstName.setError(null);
          accountEditFragment3.getBinding().tilLastName.setError(null);
          accountEditFragment3.getBinding().txtPhoneError.setVisibility(8);
          accountEditFragment3.getBinding().txtServerError.setVisibility(8);
          accountEditFragment3.getBinding().txtServerError.setText(null);
        } else {
          for (Pair pair : it3) {
            int id = ((Number) pair.getFirst()).intValue();
            if (id == R.id.firstName) {
              accountEditFragment3.getBinding().tilFirstName.setError(accountEditFragment3.getString((Integer) pair.getSecond()));
            } else if (id == R.id.lastName) {
              accountEditFragment3.getBinding().tilLastName.setError(accountEditFragment3.getString((Integer) pair.getSecond()));
            } else if (id == R.id.txtPhoneError) {
              accountEditFragment3.getBinding().txtPhoneError.setVisibility(0);
              accountEditFragment3.getBinding().txtPhoneError.setText((Integer) pair.getSecond());
            } else {
              accountEditFragment3.getBinding().txtServerError.setVisibility(0);
              accountEditFragment3.getBinding().txtServerError.setText((Integer) pair.getSecond());
            }
          }
        }
        break;
    }
  }
}
