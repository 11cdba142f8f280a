/*
 * Kind 0 asks whether to clear checkout data in a generic dialog, and the dialog's
 * NavigateBackListener decides what follows. Any other kind tells the checkout view model to go
 * back at once. The fragment is the only shared state, and it is read at click time for strings,
 * the child fragment manager and the view model.
 */
package app.checkout.di;

import android.view.View;

import app.fashion.auth.NavigateBackListener;
import ui.dialog.GenericDialogFragment;

import com.makane.sotcafe.R;
import com.elnevik.storefrontapp.fashion.checkout.FaCheckoutFragment;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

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
        // Throws with the label "this$0" if the fragment is null; since the field is final, this
        // can only fail when the constructor was given null.
        Intrinsics.checkNotNullParameter(faCheckoutFragment, "this$0");
        GenericDialogFragment dialog = GenericDialogFragment.Companion.newInstance(
            faCheckoutFragment.getString(R.string.checkout_clear_data_title),
            faCheckoutFragment.getString(R.string.checkout_clear_data_msg), R.string.checkout_clear_data_cancel,
            R.string.checkout_clear_data_yes);
        // The listener receives the dialog instance itself, and it is set before show so it is in
        // place when the dialog appears.
        dialog.setListener(new NavigateBackListener(dialog));
        GenericDialogFragment genericDialogFragment = dialog;
        genericDialogFragment.show(faCheckoutFragment.getChildFragmentManager(), "GenericDialogFragment");
        break;
      default:
        FaCheckoutFragment faCheckoutFragment2 = this.checkoutFragment;
        Intrinsics.checkNotNullParameter(faCheckoutFragment2, "this$0");
        // The view model is cast to FaCheckoutViewModel, so any other type throws
        // ClassCastException; requireNonNull then fails early if there is none.
        FaCheckoutViewModel viewModel = (FaCheckoutViewModel) faCheckoutFragment2.getViewModel();
        Objects.requireNonNull(viewModel);
        viewModel.goBack();
        break;
    }

  }

}
