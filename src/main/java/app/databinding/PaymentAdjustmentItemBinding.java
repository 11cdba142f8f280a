/*
 * Holds the two text views of an adjustment row. inflate builds the row from
 * payment_adjustment_item, and the private constructor finds the views by id. The name and amount
 * setters write to their view at once, with no deferred binding pass, and keep the value for their
 * getters.
 */
package app.databinding;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.makane.sotcafe.R;

/** Binding of payment_adjustment_item: one adjustment of an order's totals (its name and amount). */
public class PaymentAdjustmentItemBinding {

    @NonNull
    private final View root;
    @NonNull
    public final TextView valueTxt;
    @NonNull
    public final TextView totalTxt;

    @Nullable
    private Resources strings;
    @Nullable
    private String value;
    @Nullable
    private String total;

    /**
     * Private so that every instance comes from inflate, which guarantees the root is a
     * payment_adjustment_item view.
     */
    private PaymentAdjustmentItemBinding(@NonNull View root) {
        this.root = root;
        this.valueTxt = root.findViewById(R.id.valueTxt);
        this.totalTxt = root.findViewById(R.id.totalTxt);
    }

    @NonNull
    public static PaymentAdjustmentItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        return new PaymentAdjustmentItemBinding(inflater.inflate(R.layout.payment_adjustment_item, parent, attachToParent));
    }

    @NonNull
    public View getRoot() {
        return root;
    }

    @Nullable
    public Resources getStrings() {
        return strings;
    }

    /** The resources of the app's language; the texts set are shown as they are. */
    public void setStrings(@Nullable Resources strings) {
        this.strings = strings;
    }

    @Nullable
    public String getValue() {
        return value;
    }

    /** The adjustment's name. */
    public void setValue(@Nullable String value) {
        this.value = value;
        // Written straight to the view, so the text appears immediately and a null value shows an
        // empty label.
        valueTxt.setText(value);
    }

    @Nullable
    public String getTotal() {
        return total;
    }

    /** The adjustment's amount, with its currency. */
    public void setTotal(@Nullable String total) {
        this.total = total;
        totalTxt.setText(total);
    }
}
