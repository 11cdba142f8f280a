/*
 * Wraps the inflated shipping-rates sheet without the data-binding framework. inflate builds the
 * view, the private constructor looks up the rate container once, and getRoot hands back the view
 * to place in the sheet. There are no variables and no rebinding; whoever holds the binding fills
 * the container.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.makane.sotcafe.R;

/** Binding of bottomsheet_fashion_checkout_shipping_rates: the sheet listing the shipping rates to choose from. */
public class BottomsheetFashionCheckoutShippingRatesBinding {

    @NonNull
    private final View root;
    @NonNull
    public final LinearLayout containerShippingRate;

    private BottomsheetFashionCheckoutShippingRatesBinding(@NonNull View root) {
        this.root = root;
        // Looked up once at construction, so later access to the container costs no search.
        this.containerShippingRate = root.findViewById(R.id.containerShippingRate);
    }

    @NonNull
    public static BottomsheetFashionCheckoutShippingRatesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The only way to build one, since the constructor is private.
        return new BottomsheetFashionCheckoutShippingRatesBinding(
                inflater.inflate(R.layout.bottomsheet_fashion_checkout_shipping_rates, parent, attachToParent));
    }

    @NonNull
    public View getRoot() {
        return root;
    }
}
