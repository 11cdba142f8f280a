/*
 * Wraps one order's detail screen: the constructor finds the header, customer and delivery texts,
 * the items list and the buttons, and wraps the payment summary in its own binding. It also gives
 * the items list a vertical linear layout manager, so a caller only has to attach an adapter.
 * showText is a static helper that a caller can use on any of these text views to set the text and
 * its visibility together.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.OrderPaymentSummaryBinding;
import com.makane.sotcafe.R;

/** Binding of fragment_order_details: an order of the standard history (items, delivery, address and phone, note, totals). */
public class FragmentOrderDetailsBinding {

    @NonNull
    private final View root;
    @NonNull
    public final ImageView btnBack;
    @NonNull
    public final TextView orderNumberTxt;
    @NonNull
    public final RecyclerView purchasesRecycler;
    @NonNull
    public final TextView nameTxt;
    @NonNull
    public final TextView deliveryTitleTxt;
    @NonNull
    public final TextView phoneTxt;
    @NonNull
    public final TextView addressTxt;
    @NonNull
    public final TextView noteTxt;
    @NonNull
    public final OrderPaymentSummaryBinding paymentContainer;
    @NonNull
    public final Button btnReorder;

    private FragmentOrderDetailsBinding(@NonNull View root) {
        this.root = root;
        this.btnBack = root.findViewById(R.id.btnBack);
        this.orderNumberTxt = root.findViewById(R.id.orderNumberTxt);
        this.purchasesRecycler = root.findViewById(R.id.purchasesRecycler);
        this.nameTxt = root.findViewById(R.id.nameTxt);
        this.deliveryTitleTxt = root.findViewById(R.id.deliveryTitleTxt);
        this.phoneTxt = root.findViewById(R.id.phoneTxt);
        this.addressTxt = root.findViewById(R.id.addressTxt);
        this.noteTxt = root.findViewById(R.id.noteTxt);
        this.paymentContainer = new OrderPaymentSummaryBinding(root.findViewById(R.id.paymentContainer));
        this.btnReorder = root.findViewById(R.id.btnReorder);
        // A RecyclerView with no layout manager lays out no items, so this must be set before the
        // list is shown; the root's context comes from the inflater.
        this.purchasesRecycler.setLayoutManager(new LinearLayoutManager(root.getContext()));
    }

    @NonNull
    public static FragmentOrderDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        return new FragmentOrderDetailsBinding(inflater.inflate(R.layout.fragment_order_details, parent, attachToParent));
    }

    @NonNull
    public View getRoot() {
        return root;
    }

    /** Shows [text] in [view], hiding the view when there is none. */
    public static void showText(@NonNull TextView view, @Nullable String text) {
        view.setText(text);
        // Empty text hides the view just as null does, but the text is still set, so a later
        // setVisibility call alone would show it. Example: showText(noteTxt, "") leaves noteTxt
        // GONE.
        view.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
