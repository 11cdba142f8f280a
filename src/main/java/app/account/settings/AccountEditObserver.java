/*
 * Observes emitted values for the account-edit screen and writes them into the fragment's binding,
 * and the kind given at construction decides how each value is read. Kind 0 fills the form from a
 * UserProfile. Kind 1 pops the back stack whatever the value is. Kind 2 applies a chosen Country
 * to the phone prefix label. Any other kind treats the value as a list of view-id/string-resource
 * pairs and shows or clears the field errors. The value is cast without a check, so each instance
 * must observe a source that emits the type its kind expects, or a ClassCastException is thrown.
 */
package app.account.settings;

import android.text.Editable;
import android.view.View;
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
        UserProfile profile = (UserProfile) obj;
        accountEditFragment.getBinding().edtFirstName.setText(profile.getFirstName());
        accountEditFragment.getBinding().edtLastName.setText(profile.getLastName());
        accountEditFragment.getBinding().edtPhoneNumber.setText(profile.getPhoneWithoutCountry());
        TextView textView = accountEditFragment.getBinding().txtPhoneCountry;
        StringBuilder sb = new StringBuilder();
        Country phoneCountry = profile.getPhoneCountry();
        String countryCode = null;
        // The label is built as the flag, one space, then the country code; the null checks only
        // avoid dereferencing a missing country.
        StringBuilder flagAndSpace = sb.append(phoneCountry == null ? null : phoneCountry.getFlagUnicode()).append(' ');
        if (phoneCountry != null) {
          countryCode = phoneCountry.getCountryCode();
        }
        textView.setText(flagAndSpace.append(countryCode).toString());
        break;
      case 1:
        NavController navController = NavHostFragment.findNavController(accountEditFragment);
        Intrinsics.checkExpressionValueIsNotNull(navController, "NavHostFragment.findNavController(this)");
        // The emitted value is not read; any emission leaves this screen.
        navController.popBackStack();
        break;
      case 2:
        Country country = (Country) obj;
        accountEditFragment.getBinding().txtPhoneCountry.setText(country.getFlagUnicode() + ' ' + country.getCountryCode());
        // removePrefix drops the new country's code only when the current text begins with it;
        // otherwise the text is set back unchanged.
        accountEditFragment.getBinding().edtPhoneNumber.setText(StringsKt.removePrefix(String.valueOf(accountEditFragment.getBinding().edtPhoneNumber.getText()),
                country.getCountryCode()));
        Editable text = accountEditFragment.getBinding().edtPhoneNumber.getText();
        if (text != null) {
          // Whenever the view holds an Editable, the phone field ends up empty after a country is
          // chosen.
          text.clear();
          break;
        }

        break;

      default:
        ArrayList<Pair> validations = (ArrayList<Pair>) obj;
        // An empty list means there is nothing to report, so every error display is cleared and
        // hidden.
        if (validations.isEmpty()) {
          accountEditFragment.getBinding().tilFirstName.setError(null);
          accountEditFragment.getBinding().tilLastName.setError(null);
          accountEditFragment.getBinding().txtPhoneError.setVisibility(View.GONE);
          accountEditFragment.getBinding().txtServerError.setVisibility(View.GONE);
          accountEditFragment.getBinding().txtServerError.setText(null);
        } else {
          // A non-empty list only sets errors for the ids it contains; an error from an earlier
          // emission on a field not named here stays shown.
          for (Pair pair : validations) {
            // The first value of each pair is a view id used as a key, and the second is a string
            // resource id resolved through getString or setText(int).
            int id = ((Number) pair.getFirst()).intValue();
            if (id == R.id.firstName) {
              accountEditFragment.getBinding().tilFirstName.setError(accountEditFragment.getString((Integer) pair.getSecond()));
            } else if (id == R.id.lastName) {
              accountEditFragment.getBinding().tilLastName.setError(accountEditFragment.getString((Integer) pair.getSecond()));
            } else if (id == R.id.txtPhoneError) {
              accountEditFragment.getBinding().txtPhoneError.setVisibility(View.VISIBLE);
              accountEditFragment.getBinding().txtPhoneError.setText((Integer) pair.getSecond());
            } else {
              // Any id that matches none of the three fields is shown in the server-error text; if
              // several pairs fall here, the last one stays visible.
              accountEditFragment.getBinding().txtServerError.setVisibility(View.VISIBLE);
              accountEditFragment.getBinding().txtServerError.setText((Integer) pair.getSecond());
            }
          }
        }
        break;
    }
  }
}
