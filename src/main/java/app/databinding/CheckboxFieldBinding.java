/*
 * Holds a custom-field option's check box and price text and keeps them in step with the values it
 * is given. The name goes straight onto the check box. Price, currency and hasPrice all lead into
 * applyPrice, which recomputes the price label from all three, so they can be set in any order.
 * The price label keeps its layout state until the first of those setters runs.
 */
package app.databinding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.makane.sotcafe.R;

/** Binding of checkbox_field: an option of a custom field with its own price. */
public class CheckboxFieldBinding {

    @NonNull
    private final View root;
    @NonNull
    public final android.widget.CheckBox checkBox;
    @NonNull
    public final android.widget.TextView txtPrice;
    @Nullable
    private String name;
    @Nullable
    private String price;
    @Nullable
    private String currency;
    /**
     * Defaults to false, so the price shows as soon as a non-empty price is set.
     */
    private boolean hasPrice;
    @Nullable
    private Context appContext;

    private CheckboxFieldBinding(@NonNull View root) {
        this.root = root;
        this.checkBox = root.findViewById(R.id.checkBox);
        this.txtPrice = root.findViewById(R.id.txtPrice);
    }

    @NonNull
    public static CheckboxFieldBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return new CheckboxFieldBinding(inflater.inflate(R.layout.checkbox_field, parent, attachToParent));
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
    public String getName() {
        return name;
    }

    public void setName(@Nullable String name) {
        this.name = name;
        // Applied directly; unlike the price, the name needs no other value.
        checkBox.setText(name);
    }

    @Nullable
    public String getPrice() {
        return price;
    }

    public void setPrice(@Nullable String price) {
        this.price = price;
        applyPrice();
    }

    @Nullable
    public String getCurrency() {
        return currency;
    }

    public void setCurrency(@Nullable String currency) {
        this.currency = currency;
        applyPrice();
    }

    /** True when the option shows no price of its own (it has none, or the field's title shows it). */
    public boolean getHasPrice() {
        return hasPrice;
    }

    public void setHasPrice(boolean hasPrice) {
        this.hasPrice = hasPrice;
        applyPrice();
    }

    private void applyPrice() {
        // Shown only when hasPrice is false and the price is non-empty. For example, price "2.50"
        // with currency "USD" gives "+2.50 USD", and a null currency gives "+2.50 " with a
        // trailing space.
        boolean shown = !hasPrice && price != null && !price.isEmpty();
        txtPrice.setText(shown ? "+" + price + " " + (currency == null ? "" : currency) : null);
        // GONE rather than INVISIBLE, so a hidden price takes no room in the row.
        txtPrice.setVisibility(shown ? View.VISIBLE : View.GONE);
    }
}
