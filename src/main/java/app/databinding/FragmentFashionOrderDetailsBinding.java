/*
 * Binds the order details screen and adds simple visibility switches over its views. Plain views
 * are found by id, while the delivery method, address, note and payment sections are included
 * layouts, each wrapped in its own row or summary binding built from that section's root. The
 * note, delivery method and delivery address setters forward to those row bindings, and the
 * loading and reorder setters map a nullable Boolean so that only true shows the view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.makane.sotcafe.R;

/** Binding of fragment_fashion_order_details: an order's items, delivery, address, note and totals. */
public class FragmentFashionOrderDetailsBinding {

    @NonNull
    private final View root;
    @NonNull
    public final ImageView btnBack;
    @NonNull
    public final TextView orderNumberTxt;
    @NonNull
    public final TextView copyBtn;
    @NonNull
    public final ProgressBar progress;
    @NonNull
    public final RecyclerView itemsRecycler;
    @NonNull
    public final TextView viewAllBtn;
    @NonNull
    public final Button reorderBtn;
    /**
     * These nested bindings are built in the constructor from the roots of the included sections
     * found by id.
     */
    @NonNull
    public final OrderInfoRowBinding deliveryMContainer;
    @NonNull
    public final OrderInfoRowBinding deliveryAddressContainer;
    @NonNull
    public final OrderInfoRowBinding noteContainer;
    @NonNull
    public final OrderPaymentSummaryBinding paymentContainer;

    private FragmentFashionOrderDetailsBinding(@NonNull View root) {
        this.root = root;
        this.btnBack = root.findViewById(R.id.btnBack);
        this.orderNumberTxt = root.findViewById(R.id.orderNumberTxt);
        this.copyBtn = root.findViewById(R.id.copyBtn);
        this.progress = root.findViewById(R.id.progress);
        this.itemsRecycler = root.findViewById(R.id.itemsRecycler);
        this.viewAllBtn = root.findViewById(R.id.viewAllBtn);
        this.reorderBtn = root.findViewById(R.id.reorderBtn);
        this.deliveryMContainer = new OrderInfoRowBinding(root.findViewById(R.id.deliveryMContainer));
        this.deliveryAddressContainer = new OrderInfoRowBinding(root.findViewById(R.id.deliveryAddressContainer));
        this.noteContainer = new OrderInfoRowBinding(root.findViewById(R.id.noteContainer));
        this.paymentContainer = new OrderPaymentSummaryBinding(root.findViewById(R.id.paymentContainer));
    }

    @NonNull
    public static FragmentFashionOrderDetailsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        return new FragmentFashionOrderDetailsBinding(
                inflater.inflate(R.layout.fragment_fashion_order_details, parent, attachToParent));
    }

    @NonNull
    public View getRoot() {
        return root;
    }

    /**
     * Null and false both hide the progress; GONE also frees its space in the layout.
     */
    public void setLoading(@Nullable Boolean loading) {
        progress.setVisibility(Boolean.TRUE.equals(loading) ? View.VISIBLE : View.GONE);
    }

    /**
     * Forwarded to the note row's binding, which decides how the row hides.
     */
    public void setNoteVisible(boolean visible) {
        noteContainer.setVisible(visible);
    }

    public void setDeliveryMethodVisible(boolean visible) {
        deliveryMContainer.setVisible(visible);
    }

    /**
     * Answers from the address row binding, so it reflects that row's state rather than a flag
     * kept here.
     */
    public boolean getDeliveryAddressVisible() {
        return deliveryAddressContainer.getVisible();
    }

    public void setDeliveryAddressVisible(boolean visible) {
        deliveryAddressContainer.setVisible(visible);
    }

    /** Shows the reorder button, offered for cancelled and delivered orders only. */
    public void setReorderVisible(@Nullable Boolean visible) {
        // Null counts as hidden, so the button stays GONE until true is passed.
        reorderBtn.setVisibility(Boolean.TRUE.equals(visible) ? View.VISIBLE : View.GONE);
    }
}
