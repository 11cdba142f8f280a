/*
 * Holds the checkout payment screen's root and its card PaymentForm, found once by id. The
 * lifecycle owner is only stored and returned by its getter; nothing in this class uses it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.checkout.android_sdk.PaymentForm;
import com.makane.sotcafe.R;

/** Binding of fragment_checkout_payment: checkout.com's card form. */
public class FragmentCheckoutPaymentBinding {

    @NonNull
    private final View root;
    @NonNull
    public final PaymentForm checkoutCardForm;
    /**
     * Kept only for callers to read back; the form is not given it here.
     */
    @Nullable
    private LifecycleOwner lifecycleOwner;

    /**
     * Private, so instances come only from inflate.
     */
    private FragmentCheckoutPaymentBinding(@NonNull View root) {
        this.root = root;
        this.checkoutCardForm = root.findViewById(R.id.checkoutCardForm);
    }

    @NonNull
    public static FragmentCheckoutPaymentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // With attachToParent true the inflater returns parent, so the form is searched for in the
        // parent's tree.
        return new FragmentCheckoutPaymentBinding(inflater.inflate(R.layout.fragment_checkout_payment, parent, attachToParent));
    }

    @NonNull
    public View getRoot() {
        return root;
    }

    @Nullable
    public LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }

    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }
}
