/*
 * Wraps the inflated basket screen, finds its views by id once and exposes them as public fields.
 * Two setters push state onto the views as they store it: one picks the layout direction from a
 * language code, the other ties the progress bar to the checkout button. The empty state, continue
 * shopping and the total are left to the caller, who works with them through the fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.makane.sotcafe.R;

/**
 * Binding of fashion_basket: the basket's toolbar, its cart (a FashionCartFragment), the empty
 * state with continue shopping, the total and the checkout button; [loading] shows the progress.
 */
public class FashionBasketBinding {

    @NonNull
    private final View root;
    @NonNull
    public final LayoutFashionToolbarBinding toolbarLayout;
    @NonNull
    public final View emptyListText;
    @NonNull
    public final Button continueShopping;
    @NonNull
    public final ProgressBar progress;
    @NonNull
    public final TextView totalPriceTxt;
    @NonNull
    public final Button checkoutBtn;

    /**
     * Despite its name, this holds the language code last passed to setViewModel, or null.
     */
    @Nullable
    private String mViewModel;
    @Nullable
    private Boolean mLoading;

    public FashionBasketBinding(@NonNull View root) {
        this.root = root;
        this.toolbarLayout = new LayoutFashionToolbarBinding(root.findViewById(R.id.toolbarLayout));
        this.emptyListText = root.findViewById(R.id.emptyListText);
        this.continueShopping = root.findViewById(R.id.continueShopping);
        this.progress = root.findViewById(R.id.progress);
        this.totalPriceTxt = root.findViewById(R.id.totalPriceTxt);
        this.checkoutBtn = root.findViewById(R.id.checkoutBtn);
    }

    @NonNull
    public static FashionBasketBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // With attachToParent true, LayoutInflater returns the parent, and that parent becomes
        // root.
        return new FashionBasketBinding(inflater.inflate(R.layout.fashion_basket, parent, attachToParent));
    }

    @NonNull
    public View getRoot() {
        return root;
    }

    /** The language the screen is shown in: its layout direction. */
    public void setViewModel(@Nullable String language) {
        mViewModel = language;
        // Only the exact string "ar" gives right-to-left; null, "en" or "AR" all give
        // left-to-right. The direction is set on the root, so its children inherit it.
        root.setLayoutDirection("ar".equals(language) ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
    }

    @Nullable
    public String getViewModel() {
        return mViewModel;
    }

    /** Shows the progress and stops checkout while loading. */
    public void setLoading(@Nullable Boolean loading) {
        mLoading = loading;
        // Boolean.TRUE.equals treats null as not loading, so setLoading(null) hides the progress
        // and enables checkout, while getLoading still returns null.
        boolean isLoading = Boolean.TRUE.equals(loading);
        progress.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        // Checkout is disabled for exactly as long as the progress is visible.
        checkoutBtn.setEnabled(!isLoading);
    }

    @Nullable
    public Boolean getLoading() {
        return mLoading;
    }
}
