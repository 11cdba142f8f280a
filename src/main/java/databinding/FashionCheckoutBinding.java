/*
 * Wraps the fashion checkout screen: the constructor finds the bar's icon, the three step labels,
 * the step container and the Back and Next buttons. setCheckoutState is the only setter that
 * changes views: it passes each step's SelectionStatus to markStep and enables Next from the
 * state. The app context and the selected step are only held for the caller to read back.
 */
package databinding;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.checkout.state.CheckoutState;
import app.checkout.state.SelectionStatus;
import checkout.CheckoutStep;

import com.makane.sotcafe.R;

/**
 * Binding of fashion_checkout: the fashion checkout's bar (close icon, the three steps), the step's
 * container and the Back / Next buttons; the checkout state marks the steps and enables Next.
 */
public class FashionCheckoutBinding {

    @NonNull
    private final View root;
    @NonNull
    public final ImageView imgIcon;
    @NonNull
    public final TextView txtStepDelivery;
    @NonNull
    public final TextView txtStepPayment;
    @NonNull
    public final TextView txtStepConfirm;
    @NonNull
    public final FrameLayout fragmentContainer;
    @NonNull
    public final Button btnBack;
    @NonNull
    public final Button btnNext;

    @Nullable
    private Context appContext;
    @Nullable
    private CheckoutState checkoutState;
    @Nullable
    private CheckoutStep selectedStep;

    private FashionCheckoutBinding(@NonNull View root) {
        this.root = root;
        this.imgIcon = root.findViewById(R.id.imgIcon);
        this.txtStepDelivery = root.findViewById(R.id.txtStepDelivery);
        this.txtStepPayment = root.findViewById(R.id.txtStepPayment);
        this.txtStepConfirm = root.findViewById(R.id.txtStepConfirm);
        this.fragmentContainer = root.findViewById(R.id.fragmentContainer);
        this.btnBack = root.findViewById(R.id.btnBack);
        this.btnNext = root.findViewById(R.id.btnNext);
    }

    @NonNull
    public static FashionCheckoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        return new FashionCheckoutBinding(inflater.inflate(R.layout.fashion_checkout, parent, attachToParent));
    }

    @NonNull
    public View getRoot() {
        return root;
    }

    @Nullable
    public Context getAppContext() {
        return appContext;
    }

    public void setAppContext(@Nullable Context appContext) {
        this.appContext = appContext;
    }

    @Nullable
    public CheckoutState getCheckoutState() {
        return checkoutState;
    }

    /** Marks each step as not reached, current or done, and enables Next unless the state disables it. */
    public void setCheckoutState(@Nullable CheckoutState checkoutState) {
        this.checkoutState = checkoutState;
        // A null state is still stored, so getCheckoutState returns null, but no label or button
        // changes.
        if (checkoutState == null) return;
        markStep(txtStepDelivery, checkoutState.getDeliveryStatus());
        markStep(txtStepPayment, checkoutState.getPaymentStatus());
        markStep(txtStepConfirm, checkoutState.getConfirmStatus());
        // Back is not touched here; only Next's enabled flag comes from the state.
        btnNext.setEnabled(!checkoutState.isNextButtonDisabled());
    }

    /**
     * Each status sets three view properties independently. SELECTED is bold at full opacity,
     * DEFAULT is normal at half opacity, and DONE is normal at full opacity with the selected
     * state on, which a selector drawable or colour list can pick up. Any other status, or null,
     * gets normal, full opacity and not selected.
     */
    private static void markStep(TextView step, SelectionStatus status) {
        step.setTypeface(null, status == SelectionStatus.SELECTED ? Typeface.BOLD : Typeface.NORMAL);
        step.setAlpha(status == SelectionStatus.DEFAULT ? 0.5f : 1f);
        step.setSelected(status == SelectionStatus.DONE);
    }

    @Nullable
    public CheckoutStep getSelectedStep() {
        return selectedStep;
    }

    public void setSelectedStep(@Nullable CheckoutStep selectedStep) {
        // Only records the step; the labels' look comes from setCheckoutState alone.
        this.selectedStep = selectedStep;
    }
}
