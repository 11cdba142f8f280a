/*
 * Wraps the confirmation step, where three parts are included sub-layouts: CouponContainer,
 * MinimumAmountContainer and OrderPaymentSummaryBinding each take the view found by the
 * container's id and look up their own fields inside it, so ids such as txtTitle can recur in
 * different includes without clashing. setAppConfig stores the app context and sets the coupon
 * hint immediately from that context's resources.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.textfield.TextInputLayout;
import com.makane.sotcafe.R;

import ui.base.AppContextWrapper;

/**
 * Binding of fragment_checkout_confirmation: the fashion checkout's confirmation step (the coupon
 * field, the basket details link, the order's payment summary, the minimum amount message, the store's checkout pages).
 */
public class FragmentCheckoutConfirmationBinding {

    /** The coupon field (included coupon layout). */
    public static class CouponContainer {
        @NonNull
        private final View root;
        @NonNull
        public final TextInputLayout tilCoupon;
        @NonNull
        public final EditText ediCoupon;

        /**
         * Package-private, so it is built by the outer binding within this package.
         */
        CouponContainer(@NonNull View root) {
            this.root = root;
            // Looked up inside the included layout's root, not across the whole screen.
            this.tilCoupon = root.findViewById(R.id.tilCoupon);
            this.ediCoupon = root.findViewById(R.id.ediCoupon);
        }

        @NonNull
        public View getRoot() {
            return root;
        }
    }

    /** The minimum amount message with its button to add more to the basket. */
    public static class MinimumAmountContainer {
        @NonNull
        private final View root;
        @NonNull
        public final TextView txtTitle;
        @NonNull
        public final TextView txtMessage;
        @NonNull
        public final Button btnAdd;
        @Nullable
        private String message;

        /**
         * Package-private, and its lookups are scoped to the included layout's root.
         */
        MinimumAmountContainer(@NonNull View root) {
            this.root = root;
            this.txtTitle = root.findViewById(R.id.txtTitle);
            this.txtMessage = root.findViewById(R.id.txtMessage);
            this.btnAdd = root.findViewById(R.id.btnAdd);
        }

        @NonNull
        public View getRoot() {
            return root;
        }

        @Nullable
        public String getMessage() {
            return message;
        }

        /**
         * Stores the message and writes it at once; null clears the text.
         */
        public void setMessage(@Nullable String message) {
            this.message = message;
            txtMessage.setText(message);
        }
    }

    @NonNull
    private final View root;
    @NonNull
    public final NestedScrollView nestedScrollView;
    @NonNull
    public final CouponContainer containerCoupon;
    @NonNull
    public final TextView txtBasketDetails;
    @NonNull
    public final OrderPaymentSummaryBinding containerPaymentSummary;
    @NonNull
    public final MinimumAmountContainer containerMinimumAmount;
    @NonNull
    public final TextView txtStaticPages;

    @Nullable
    private AppContextWrapper appConfig;

    private FragmentCheckoutConfirmationBinding(@NonNull View root) {
        this.root = root;
        this.nestedScrollView = root.findViewById(R.id.nestedScrollView);
        // The id passed here is the include's, so the view found is the root of the coupon layout.
        this.containerCoupon = new CouponContainer(root.findViewById(R.id.containerCoupon));
        this.txtBasketDetails = root.findViewById(R.id.txtBasketDetails);
        // The payment summary is wrapped the same way, from its included container.
        this.containerPaymentSummary = new OrderPaymentSummaryBinding(root.findViewById(R.id.containerPaymentSummary));
        this.containerMinimumAmount = new MinimumAmountContainer(root.findViewById(R.id.containerMinimumAmount));
        this.txtStaticPages = root.findViewById(R.id.txtStaticPages);
    }

    @NonNull
    public static FragmentCheckoutConfirmationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        return new FragmentCheckoutConfirmationBinding(
                inflater.inflate(R.layout.fragment_checkout_confirmation, parent, attachToParent));
    }

    @NonNull
    public View getRoot() {
        return root;
    }

    @Nullable
    public AppContextWrapper getAppConfig() {
        return appConfig;
    }

    /** The app's context (store and language) the step is shown in; the coupon hint is the store's language's. */
    public void setAppConfig(@Nullable AppContextWrapper appConfig) {
        this.appConfig = appConfig;
        // Null clears the stored context but keeps the hint already set.
        if (appConfig != null) {
            // The hint is read from the wrapper's context rather than the view's, so it follows
            // the store's language.
            containerCoupon.tilCoupon.setHint(appConfig.getContext().getString(R.string.coupon_code_title));
        }
    }
}
