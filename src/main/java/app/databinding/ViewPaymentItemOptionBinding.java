/*
 * Holds the views of a payment method option and pushes each value into them the moment it is set,
 * with no deferred binding pass. The title becomes the radio button's text, hasDetails shows or
 * hides the details hint, selected switches the weight, and storeMode is only stored. Instances
 * come only from inflate, because the constructor is private.
 */
package app.databinding;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elnevik.storefrontapp.data.store.models.EnumStoreMode;
import com.makane.sotcafe.R;

/** Binding of view_payment_item_option: a payment method's radio button, its title and details hint. */
public class ViewPaymentItemOptionBinding {

    @NonNull
    private final View root;
    @NonNull
    public final RadioButton radio;
    @NonNull
    public final TextView txtDetails;

    private String title;
    private Boolean hasDetails;
    private Boolean selected;
    private EnumStoreMode storeMode;

    private ViewPaymentItemOptionBinding(@NonNull View root) {
        this.root = root;
        this.radio = root.findViewById(R.id.radio);
        this.txtDetails = root.findViewById(R.id.txtDetails);
    }

    @NonNull
    public static ViewPaymentItemOptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        return new ViewPaymentItemOptionBinding(inflater.inflate(R.layout.view_payment_item_option, parent, attachToParent));
    }

    @NonNull
    public View getRoot() {
        return root;
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    public void setTitle(@Nullable String title) {
        this.title = title;
        radio.setText(title);
    }

    @Nullable
    public Boolean getHasDetails() {
        return hasDetails;
    }

    public void setHasDetails(@Nullable Boolean hasDetails) {
        this.hasDetails = hasDetails;
        // Only Boolean.TRUE shows the hint; false and null both hide it and free its space with
        // GONE.
        txtDetails.setVisibility(Boolean.TRUE.equals(hasDetails) ? View.VISIBLE : View.GONE);
    }

    @Nullable
    public Boolean getSelected() {
        return selected;
    }

    /** The chosen method's title in bold. */
    public void setSelected(@Nullable Boolean selected) {
        this.selected = selected;
        // A null typeface with a style picks the default family in that style; null or false means
        // normal weight.
        radio.setTypeface(null, Boolean.TRUE.equals(selected) ? Typeface.BOLD : Typeface.NORMAL);
    }

    @Nullable
    public EnumStoreMode getStoreMode() {
        return storeMode;
    }

    /**
     * Kept for getStoreMode only; no view changes with it.
     */
    public void setStoreMode(@Nullable EnumStoreMode storeMode) {
        this.storeMode = storeMode;
    }
}
