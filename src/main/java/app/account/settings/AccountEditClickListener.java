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
  public final int kind;

  public AccountEditClickListener(AccountEditFragment fragment, int kind) {
    this.kind = kind;
    this.accountEditFragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    switch (kind) {
      case 0:
        AccountEditFragment fragment = this.accountEditFragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        NavController navController = NavHostFragment.findNavController(fragment);
        Intrinsics.checkExpressionValueIsNotNull(navController, "NavHostFragment.findNavController(this)");
        NavController navController2 = navController;
        navController2.navigateUp();
        break;
      case 1:
        AccountEditFragment accountEditFragment3 = this.accountEditFragment;
        Intrinsics.checkNotNullParameter(accountEditFragment3, "this$0");
        app.userprofile.EditProfileViewModel viewModel = accountEditFragment3.getViewModel();
        Editable text = accountEditFragment3.getBinding().edtFirstName.getText();
        String firstName = text == null ? null : StringsKt.trim(text.toString()).toString();
        Editable text2 = accountEditFragment3.getBinding().edtLastName.getText();
        String lastName = text2 == null ? null : StringsKt.trim(text2.toString()).toString();
        Editable text3 = accountEditFragment3.getBinding().edtPhoneNumber.getText();
        String phoneWithCountryCode = text3 == null ? null : StringsKt.trim(text3.toString()).toString();
        viewModel.validateAndUpdateProfile(firstName, lastName, phoneWithCountryCode);
        break;
      default:
        AccountEditFragment accountEditFragment2 = this.accountEditFragment;
        Intrinsics.checkNotNullParameter(accountEditFragment2, "this$0");
        CountriesBottomSheet countriesBottomSheet = new CountriesBottomSheet();
        countriesBottomSheet.setOnCountrySelected(new CountrySelectedHandler(accountEditFragment2, countriesBottomSheet));
        CountriesBottomSheet bottomSheetFragment = countriesBottomSheet;
        FragmentManager supportFragmentManager = accountEditFragment2.getChildFragmentManager();
        bottomSheetFragment.show(supportFragmentManager, "SelectCountryCodeBottomSheetFragment");
        break;
    }

  }
}
