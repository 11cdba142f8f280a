/*
 * Holds one shipping rate row built around a single TextView. setText stores the string and writes
 * it to the view at once, with no deferred binding pass, and getText returns the stored string.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.makane.sotcafe.R;

/** Binding of fashion_view_item_shipping_rates: one shipping rate of the rates sheet (name, description, price). */
public class FashionViewItemShippingRatesBinding {

    @NonNull
    private final View root;
    @NonNull
    public final TextView txtShippingRate;
    @Nullable
    private String text;

    /**
     * Private, so instances come only from inflate, which finds the text view once.
     */
    private FashionViewItemShippingRatesBinding(@NonNull View root) {
        this.root = root;
        this.txtShippingRate = root.findViewById(R.id.txtShippingRate);
    }

    @NonNull
    public static FashionViewItemShippingRatesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        return new FashionViewItemShippingRatesBinding(
                inflater.inflate(R.layout.fashion_view_item_shipping_rates, parent, attachToParent));
    }

    @NonNull
    public View getRoot() {
        return root;
    }

    @Nullable
    public String getText() {
        return text;
    }

    /**
     * Null clears the text shown.
     */
    public void setText(@Nullable String text) {
        this.text = text;
        txtShippingRate.setText(text);
    }
}
