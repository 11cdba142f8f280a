/*
 * Wraps an already inflated order payment summary. The constructor looks up each view once by id
 * under the given root and keeps it in a final field, so callers write the basket total, total and
 * delivery fee texts and fill the adjustments container directly, and getRoot returns the same
 * view the caller passed in.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.makane.sotcafe.R;

/** Binding of order_payment_summary: an order's basket total, adjustments and total. */
public class OrderPaymentSummaryBinding {

    @NonNull
    private final View root;
    @NonNull
    public final TextView basketTotalValueTxt;
    @NonNull
    public final LinearLayout layoutAdjustments;
    @NonNull
    public final TextView totalValueTxt;
    @NonNull
    public final TextView basketTotalTxt;
    @NonNull
    public final TextView txtDeliveryFees;

    /**
     * Binds to a view that is already inflated. The class has no inflate method, so the caller
     * must supply a root built from the order_payment_summary layout.
     */
    public OrderPaymentSummaryBinding(@NonNull View root) {
        this.root = root;
        this.basketTotalValueTxt = root.findViewById(R.id.basketTotalValueTxt);
        this.layoutAdjustments = root.findViewById(R.id.layoutAdjustments);
        this.totalValueTxt = root.findViewById(R.id.totalValueTxt);
        this.basketTotalTxt = root.findViewById(R.id.basketTotalTxt);
        this.txtDeliveryFees = root.findViewById(R.id.txtDeliveryFees);
    }

    @NonNull
    public View getRoot() {
        return root;
    }
}
