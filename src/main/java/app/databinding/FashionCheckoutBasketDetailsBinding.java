/*
 * Holds the basket sheet's root and close icon, built only through inflate. setAppContextWrapper
 * stores the app context and tints the icon right away with the theme's icon colour; nothing is
 * deferred to a later binding pass, and the tint is not reapplied unless the setter is called
 * again.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.makane.sotcafe.R;

import ui.base.AppContextWrapper;

/** Binding of fashion_checkout_basket_details: the confirmation step's basket sheet, its close icon and the cart. */
public class FashionCheckoutBasketDetailsBinding {

    @NonNull
    private final View root;
    @NonNull
    public final ImageView closeImg;
    @Nullable
    private AppContextWrapper appContextWrapper;

    /**
     * Private, so instances come only from inflate, which looks up the icon once.
     */
    private FashionCheckoutBasketDetailsBinding(@NonNull View root) {
        this.root = root;
        this.closeImg = root.findViewById(R.id.closeImg);
    }

    @NonNull
    public static FashionCheckoutBasketDetailsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        return new FashionCheckoutBasketDetailsBinding(
                inflater.inflate(R.layout.fashion_checkout_basket_details, parent, attachToParent));
    }

    @NonNull
    public View getRoot() {
        return root;
    }

    @Nullable
    public AppContextWrapper getAppContextWrapper() {
        return appContextWrapper;
    }

    /** The app's context: the close icon takes the store's icon colour. */
    public void setAppContextWrapper(@Nullable AppContextWrapper appContextWrapper) {
        this.appContextWrapper = appContextWrapper;
        // Passing null clears the stored wrapper but leaves whatever tint was applied before.
        if (appContextWrapper != null) {
            // The colour-int overload of setColorFilter tints with SRC_ATOP mode, so the icon's
            // shape keeps its alpha and takes the theme colour.
            closeImg.setColorFilter(appContextWrapper.getThemeSettings().getIconColor());
        }
    }
}
