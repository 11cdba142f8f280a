package app.fashion.auth;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.makane.sotcafe.R;
import com.elnevik.storefrontapp.data.auth.models.Country;
import com.elnevik.storefrontapp.data.auth.models.UserProfile;
import com.elnevik.storefrontapp.data.remote.GenericResponse;
import com.elnevik.storefrontapp.data.trackingorder.LastOrderResponse;
import com.elnevik.storefrontapp.fashion.auth.FashionForgetPasswordFragment;
import com.elnevik.storefrontapp.fashion.checkout.confirm.FaCheckoutBasketFragment;
import app.fashion.details.FashionRelatedProductsFragment;
import com.elnevik.storefrontapp.fashion.featuredcollection.FashionFeaturedCollectionFragment;
import com.elnevik.storefrontapp.fashion.home.FashionCollectionsSectionFragment;
import com.elnevik.storefrontapp.fashion.profile.settings.AccountInfoFragment;
import com.elnevik.storefrontapp.fashion.profile.settings.AccountSettingsFragment;
import com.elnevik.storefrontapp.paymentSDKs.OnlinePaymentActivity;
import com.elnevik.storefrontapp.ui.auth.forgetpassword.ForgetPasswordFragment;
import com.elnevik.storefrontapp.ui.checkout.flat.deliveryMethod.PlaceOrderNotesFragment;
import com.elnevik.storefrontapp.ui.checkout.flat.deliveryMethod.PlaceOrderNotesStandardFragment;
import com.elnevik.storefrontapp.ui.checkout.standard.cart.StandardCartFragment;
import com.elnevik.storefrontapp.ui.checkout.standard.paymentMethod.StandardPaymentMethodsFragment;
import com.elnevik.storefrontapp.ui.menu.partners.PartnersFragment;
import com.elnevik.storefrontapp.ui.trackingorder.OrderTrackingFragment;

import app.checkout.customfields.PaymentFragment;
import app.checkout.customfields.FaPaymentViewModel;
import domain.checkout.PaymentInfoUseCase;
import ui.base.BaseFragment;
import ui.dialog.GenericDialogFragment;
import ui.base.BaseRecyclerAdapter;
import com.elnevik.storefrontapp.ui.home.standard.StandardHomeFragment;
import ui.multicurrency.MultiCurrencyBottomSheetFragment;

import java.util.ArrayList;
import java.util.List;

public final class FragmentObserver implements Observer {
    public final int type;
    public final Object target;

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        int type = this.type;
        Integer okText = R.string.ok;
        switch (type) {
            case 0: {
                Fragment fragment = (FashionForgetPasswordFragment) this.target;
                GenericDialogFragment dialog = GenericDialogFragment.newInstance(
                        fragment.getString(R.string.check_your_email), fragment.getString(R.string.check_email_message),
                        okText);
                dialog.setListener(new NavigateBackListener(dialog));
                dialog.show(fragment.getChildFragmentManager(), "FashionGenericDialog");
                return;
            }
            case 1: {
                FaCheckoutBasketFragment fragment = (FaCheckoutBasketFragment) this.target;
                List list = (List) obj;
                fragment.getAdapter().clearItems();
                fragment.getViewModel().setItemsCount(String.valueOf(list.size()));
                fragment.getAdapter().addItems(list);
                return;
            }
            case 2: {
                PaymentFragment fragment = (PaymentFragment) this.target;
                String value = (String) obj;
                FaPaymentViewModel viewModel = fragment.getViewModel();
                viewModel.setNote(value);
                return;
            }
            case 3:
                ((FashionRelatedProductsFragment) this.target).onRelatedProductsChanged((List) obj);
                return;
            case 4:
                ((FashionFeaturedCollectionFragment) this.target).showFeaturedCollection((GenericResponse) obj);
                return;
            case 5:
                ((FashionCollectionsSectionFragment) this.target).showCollections((List) obj);
                return;
            case 6: {
                AccountInfoFragment fragment = (AccountInfoFragment) this.target;
                UserProfile profile = (UserProfile) obj;
                fragment.getBinding().txtFirstName.setText(profile.getFirstName());
                fragment.getBinding().txtLastName.setText(profile.getLastName());
                fragment.getBinding().txtEmail.setText(profile.getEmail());
                TextView txtPhoneCountry = fragment.getBinding().txtPhoneCountry;
                StringBuilder builder = new StringBuilder();
                Country phoneCountry = profile.getPhoneCountry();
                StringBuilder flagBuilder = builder.append(phoneCountry == null ? (Object) null
                        : (Object) phoneCountry.getFlagUnicode()).append(' ');
                Country phoneCountry1 = profile.getPhoneCountry();
                txtPhoneCountry.setText(flagBuilder.append(phoneCountry1 != null
                        ? (Object) phoneCountry1.getCountryCode() : (Object) null).toString());
                fragment.getBinding().txtPhoneNumber.setText(profile.getPhoneWithoutCountry());
                return;
            }
            case 7: {
                AccountSettingsFragment fragment = (AccountSettingsFragment) this.target;
                fragment.onAccountChanged();
                return;
            }
            case 8:
                OnlinePaymentActivity.Companion.handlePaymentMethod((OnlinePaymentActivity) this.target, (PaymentInfoUseCase.PaymentInfo) obj);
                return;
            case 9: {
                Fragment fragment = (ForgetPasswordFragment) this.target;
                GenericDialogFragment dialog = GenericDialogFragment.newInstance(
                        fragment.getString(R.string.check_your_email), fragment.getString(R.string.check_email_message),
                        okText);
                dialog.setListener(new NavigateBackListener(dialog));
                dialog.show(fragment.getChildFragmentManager(), "GenericDialogFragment");
                return;
            }
            case 10: {
                PlaceOrderNotesFragment fragment = (PlaceOrderNotesFragment) this.target;
                String note = (String) obj;
                NavController controller = NavHostFragment.findNavController(fragment);
                NavBackStackEntry entry = controller.getCurrentBackStackEntry();
                if (entry != null) {
                    SavedStateHandle handle = entry.getSavedStateHandle();
                    if (handle != null) {
                        handle.set("note", note);
                    }
                }
                return;
            }
            case 11: {
                PlaceOrderNotesStandardFragment fragment = (PlaceOrderNotesStandardFragment) this.target;
                String note = (String) obj;
                NavController controller = NavHostFragment.findNavController(fragment);
                NavBackStackEntry entry = controller.getCurrentBackStackEntry();
                if (entry != null) {
                    SavedStateHandle handle = entry.getSavedStateHandle();
                    if (handle != null) {
                        handle.set("note", note);
                    }
                }
                return;
            }
            case 12: {
                Fragment fragment = (Fragment) this.target;
                ArrayList options = (ArrayList) obj;
                StandardPaymentMethodsFragment paymentMethodsFragment = (StandardPaymentMethodsFragment) fragment;
                paymentMethodsFragment.setPaymentOptions(options);
                return;
            }
            case 13:
                ((StandardCartFragment) this.target).showCartItems((List) obj);
                return;
            case 14:
                StandardHomeFragment.onCurrencyChanged$lambda$1((StandardHomeFragment) this.target, (String) obj);
                return;
            case 15: {
                MultiCurrencyBottomSheetFragment fragment = (MultiCurrencyBottomSheetFragment) this.target;
                List list = (List) obj;
                fragment.getAdapter().clearItems();
                BaseRecyclerAdapter adapter = fragment.getAdapter();
                adapter.addItems(list);
                return;
            }
            case 16:
                ((PartnersFragment) this.target).showPartnerLogos((List) obj);
                return;
            default:
                OrderTrackingFragment.viewModelListeners$lambda$3$lambda$2((OrderTrackingFragment) this.target, (LastOrderResponse) obj);
                return;
        }
    }

    public FragmentObserver(Fragment fragment) {
        this.type = 12;
        this.target = fragment;
    }

    public FragmentObserver(FashionForgetPasswordFragment fragment) {
        this.type = 0;
        this.target = fragment;
    }

    public FragmentObserver(FaCheckoutBasketFragment fragment) {
        this.type = 1;
        this.target = fragment;
    }

    public FragmentObserver(FashionRelatedProductsFragment fragment) {
        this.type = 3;
        this.target = fragment;
    }

    public FragmentObserver(FashionFeaturedCollectionFragment fragment) {
        this.type = 4;
        this.target = fragment;
    }

    public FragmentObserver(FashionCollectionsSectionFragment fragment) {
        this.type = 5;
        this.target = fragment;
    }

    public FragmentObserver(AccountInfoFragment fragment) {
        this.type = 6;
        this.target = fragment;
    }

    public FragmentObserver(AccountSettingsFragment fragment) {
        this.type = 7;
        this.target = fragment;
    }

    public FragmentObserver(OnlinePaymentActivity activity) {
        this.type = 8;
        this.target = activity;
    }

    public FragmentObserver(ForgetPasswordFragment fragment) {
        this.type = 9;
        this.target = fragment;
    }

    public FragmentObserver(PlaceOrderNotesFragment fragment) {
        this.type = 10;
        this.target = fragment;
    }

    public FragmentObserver(PlaceOrderNotesStandardFragment fragment) {
        this.type = 11;
        this.target = fragment;
    }

    public FragmentObserver(StandardCartFragment fragment) {
        this.type = 13;
        this.target = fragment;
    }

    public FragmentObserver(PartnersFragment fragment) {
        this.type = 16;
        this.target = fragment;
    }

    public FragmentObserver(OrderTrackingFragment fragment) {
        this.type = 17;
        this.target = fragment;
    }

    public FragmentObserver(PaymentFragment fragment) {
        this.type = 2;
        this.target = fragment;
    }

    public FragmentObserver(StandardHomeFragment fragment) {
        this.type = 14;
        this.target = fragment;
    }

    public FragmentObserver(MultiCurrencyBottomSheetFragment fragment) {
        this.type = 15;
        this.target = fragment;
    }
}
