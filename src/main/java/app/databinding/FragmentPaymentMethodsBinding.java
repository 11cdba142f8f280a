/*
 * Binds the payment method list and keeps its state in nullable fields whose setters also update
 * the views. Some setters cascade: choosing a method clears the error, an error opens the options,
 * and the flat store mode opens them too, while setExpanded is the one place that shows or hides
 * the options. Every Boolean is read with Boolean.TRUE.equals, so null acts as false.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elnevik.storefrontapp.data.store.models.EnumStoreMode;
import com.makane.sotcafe.R;

/**
 * Binding of fragment_payment_methods: the title, the options (shown when expanded), the loading,
 * empty and error states.
 */
public class FragmentPaymentMethodsBinding {

    @NonNull
    private final View root;
    @NonNull
    public final View layoutTitle;
    @NonNull
    public final LinearLayout layoutOptions;
    @NonNull
    public final View loadingBar;
    @NonNull
    public final View emptyTxt;
    @NonNull
    public final View paymentErrorTxt;

    /** Whether the options are shown (as the generated bindings keep their variables). */
    @Nullable
    public Boolean mIsExpanded;
    /**
     * These start null, so each getter returns null until its setter has been called.
     */
    private Boolean selected;
    private Boolean empty;
    private Boolean loading;
    private Boolean paymentMethodError;
    private EnumStoreMode storeMode;

    private FragmentPaymentMethodsBinding(@NonNull View root) {
        this.root = root;
        this.layoutTitle = root.findViewById(R.id.layoutTitle);
        this.layoutOptions = root.findViewById(R.id.layoutOptions);
        this.loadingBar = root.findViewById(R.id.loadingBar);
        this.emptyTxt = root.findViewById(R.id.emptyTxt);
        this.paymentErrorTxt = root.findViewById(R.id.paymentErrorTxt);
    }

    @NonNull
    public static FragmentPaymentMethodsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        return new FragmentPaymentMethodsBinding(inflater.inflate(R.layout.fragment_payment_methods, parent, attachToParent));
    }

    @NonNull
    public View getRoot() {
        return root;
    }

    @Nullable
    public Boolean getExpanded() {
        return mIsExpanded;
    }

    public void setExpanded(@Nullable Boolean expanded) {
        mIsExpanded = expanded;
        // Only the options container is toggled; the title view is left as it is.
        layoutOptions.setVisibility(Boolean.TRUE.equals(expanded) ? View.VISIBLE : View.GONE);
    }

    /** A method is chosen: the payment-method error goes. */
    @Nullable
    public Boolean getSelected() {
        return selected;
    }

    public void setSelected(@Nullable Boolean selected) {
        this.selected = selected;
        // Only true clears the error; false or null leaves whatever error is showing.
        if (Boolean.TRUE.equals(selected)) setPaymentMethodError(false);
    }

    @Nullable
    public Boolean getEmpty() {
        return empty;
    }

    public void setEmpty(@Nullable Boolean empty) {
        this.empty = empty;
        // Null or false hides the empty text; showing it does not hide the options or the loading
        // bar.
        emptyTxt.setVisibility(Boolean.TRUE.equals(empty) ? View.VISIBLE : View.GONE);
    }

    @Nullable
    public Boolean getLoading() {
        return loading;
    }

    public void setLoading(@Nullable Boolean loading) {
        this.loading = loading;
        loadingBar.setVisibility(Boolean.TRUE.equals(loading) ? View.VISIBLE : View.GONE);
    }

    @Nullable
    public Boolean getPaymentMethodError() {
        return paymentMethodError;
    }

    /** The "choose a payment method" error, shown with the options open. */
    public void setPaymentMethodError(@Nullable Boolean error) {
        this.paymentMethodError = error;
        paymentErrorTxt.setVisibility(Boolean.TRUE.equals(error) ? View.VISIBLE : View.GONE);
        // An error also expands the options; passing false or null hides the text but leaves the
        // options as they are.
        if (Boolean.TRUE.equals(error)) setExpanded(true);
    }

    @Nullable
    public EnumStoreMode getStoreMode() {
        return storeMode;
    }

    /** The flat store shows its options open from the start. */
    public void setStoreMode(@Nullable EnumStoreMode storeMode) {
        this.storeMode = storeMode;
        // Any other mode, or null, leaves the expanded state untouched, so setting a different
        // mode after FLAT does not collapse the options.
        if (storeMode == EnumStoreMode.FLAT) setExpanded(true);
    }
}
