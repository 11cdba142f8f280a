/*
 * Wraps the cart view without the data-binding framework, so each setter updates its views at once
 * instead of scheduling a rebind. The constructor finds the list and the progress bar.
 * setViewModel records a language string and flips the root's layout direction, and setLoading
 * records the flag and shows or hides the progress bar. The getters return the last value stored,
 * which is null before any call.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.makane.sotcafe.R;

/** Binding of fashion_cart: the cart's lines; [loading] shows the progress. */
public class FashionCartBinding {

    @NonNull
    private final View root;
    @NonNull
    public final RecyclerView cartRc;
    @NonNull
    public final ProgressBar progress;

    /**
     * Holds the language string last given to setViewModel.
     */
    @Nullable
    private String mViewModel;
    @Nullable
    private Boolean mLoading;

    public FashionCartBinding(@NonNull View root) {
        this.root = root;
        this.cartRc = root.findViewById(R.id.cartRc);
        this.progress = root.findViewById(R.id.progress);
    }

    @NonNull
    public static FashionCartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        return new FashionCartBinding(inflater.inflate(R.layout.fashion_cart, parent, attachToParent));
    }

    @NonNull
    public View getRoot() {
        return root;
    }

    /** The language the cart is shown in: its layout direction. */
    public void setViewModel(@Nullable String language) {
        mViewModel = language;
        // Only exactly "ar" gives right-to-left; null or any other value, such as "ar-SA", gives
        // left-to-right.
        root.setLayoutDirection("ar".equals(language) ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
    }

    @Nullable
    public String getViewModel() {
        return mViewModel;
    }

    public void setLoading(@Nullable Boolean loading) {
        mLoading = loading;
        // Only TRUE shows the bar; null and false both hide it, and GONE frees its space.
        progress.setVisibility(Boolean.TRUE.equals(loading) ? View.VISIBLE : View.GONE);
    }

    @Nullable
    public Boolean getLoading() {
        return mLoading;
    }
}
