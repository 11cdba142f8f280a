/*
 * One click listener serves three buttons of the account-edit screen, and the kind given at
 * construction picks the action. Kind 0 navigates up. Kind 1 reads the first name, last name and
 * phone fields, trims them and hands them to the fragment's view model. Any other kind opens a
 * country picker sheet. The listener keeps no state of its own; it reads the fragment's binding
 * and view model only at click time.
 */
package app.account.settings;

import android.text.Editable;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.elnevik.storefrontapp.fashion.profile.settings.AccountEditFragment;

import java.util.Objects;

import country.picker.CountriesBottomSheet;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

final public class AccountEditClickListener implements View.OnClickListener {
  public final AccountEditFragment accountEditFragment;
  /**
   * Selects the action; every value other than 0 and 1, negatives included, opens the country
   * picker.
   */
  public final int kind;

  public AccountEditClickListener(AccountEditFragment fragment, int kind) {
    this.kind = kind;
    this.accountEditFragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    switch (kind) {
      case 0:
        NavController navController = NavHostFragment.findNavController(accountEditFragment);
        Intrinsics.checkExpressionValueIsNotNull(navController, "NavHostFragment.findNavController(this)");
        navController.navigateUp();
        break;
      case 1:
        app.userprofile.EditProfileViewModel viewModel = accountEditFragment.getViewModel();
        Editable firstNameText = accountEditFragment.getBinding().edtFirstName.getText();
        // A null Editable stays null rather than becoming an empty string; otherwise whitespace at
        // both ends is stripped, so "  Ann " is sent as "Ann".
        String firstName = firstNameText == null ? null : StringsKt.trim(firstNameText.toString()).toString();
        Editable lastNameText = accountEditFragment.getBinding().edtLastName.getText();
        String lastName = lastNameText == null ? null : StringsKt.trim(lastNameText.toString()).toString();
        Editable phoneText = accountEditFragment.getBinding().edtPhoneNumber.getText();
        String phoneWithCountryCode = phoneText == null ? null : StringsKt.trim(phoneText.toString()).toString();
        viewModel.validateAndUpdateProfile(firstName, lastName, phoneWithCountryCode);
        break;
      default:
        CountriesBottomSheet countriesBottomSheet = new CountriesBottomSheet();
        // The selection handler is attached before the sheet is shown, and it is given both the
        // fragment and this sheet instance.
        countriesBottomSheet.setOnCountrySelected(new CountrySelectedHandler(accountEditFragment, countriesBottomSheet));
        CountriesBottomSheet bottomSheetFragment = countriesBottomSheet;
        // Because the sheet is shown through the child fragment manager, it is owned by this
        // fragment rather than by its activity.
        FragmentManager supportFragmentManager = accountEditFragment.getChildFragmentManager();
        bottomSheetFragment.show(supportFragmentManager, "SelectCountryCodeBottomSheetFragment");
        break;
    }

  }
}
