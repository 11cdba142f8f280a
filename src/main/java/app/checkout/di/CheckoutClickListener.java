package app.checkout.di;

import android.view.View;

import androidx.lifecycle.ViewModelKt;

import app.common.dialogs.GenericDialogFragment;

import com.makane.sotcafe.R;
import com.elnevik.storefrontapp.fashion.checkout.FaCheckoutFragment;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;

final public class CheckoutClickListener implements View.OnClickListener {
  public final FaCheckoutFragment checkoutFragment;
  public final int kind;

  public CheckoutClickListener(FaCheckoutFragment checkoutFragment, int kind) {
    this.kind = kind;
    this.checkoutFragment = checkoutFragment;
  }

  @Override
  public final void onClick(View view) {
    switch (kind) {
      case 0:
        FaCheckoutFragment faCheckoutFragment = this.checkoutFragment;
        Intrinsics.checkNotNullParameter(faCheckoutFragment, "this$0");
        GenericDialogFragment newInstance = GenericDialogFragment.Companion.newInstance(GenericDialogFragment.Companion,
            faCheckoutFragment.getString(R.string.checkout_clear_data_title),
            faCheckoutFragment.getString(R.string.checkout_clear_data_msg), R.string.checkout_clear_data_cancel,
            R.string.checkout_clear_data_yes, null, null, null, 112);
        newInstance.setCallback(new GenericDialogResultCallback(newInstance));
        GenericDialogFragment genericDialogFragment = newInstance;
        genericDialogFragment.show(faCheckoutFragment.getChildFragmentManager(), "GenericDialogFragment");
        break;
      default:
        FaCheckoutFragment faCheckoutFragment2 = this.checkoutFragment;
        Intrinsics.checkNotNullParameter(faCheckoutFragment2, "this$0");
        FaCheckoutViewModel viewModel = faCheckoutFragment2.getViewModel();
        Objects.requireNonNull(viewModel);
        BuildersKt.launch$default(ViewModelKt.getViewModelScope(viewModel), null, null, new GoBackCoroutine(viewModel, null), 3, null);
        break;
    }

  }

}
