/*
 * Binds the order history screen: inflate builds the layout, the constructor finds the back
 * button, the orders list and the no-orders text, and setNoResultFound switches between the list
 * and the empty message.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.makane.sotcafe.R;

/** Binding of fragment_fashion_orders_history: the fashion order history list and its empty state. */
public class FragmentFashionOrdersHistoryBinding {

    @NonNull
    private final View root;
    @NonNull
    public final ImageView btnBack;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView noOrdersTxt;

    private FragmentFashionOrdersHistoryBinding(@NonNull View root) {
        this.root = root;
        this.btnBack = root.findViewById(R.id.btnBack);
        this.recyclerView = root.findViewById(R.id.recyclerView);
        this.noOrdersTxt = root.findViewById(R.id.noOrdersTxt);
    }

    @NonNull
    public static FragmentFashionOrdersHistoryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        return new FragmentFashionOrdersHistoryBinding(
                inflater.inflate(R.layout.fragment_fashion_orders_history, parent, attachToParent));
    }

    @NonNull
    public View getRoot() {
        return root;
    }

    /** Shows the empty state instead of the list when the user has no orders. */
    public void setNoResultFound(@Nullable Boolean noResultFound) {
        // Null is read as false, so a not-yet-known result shows the list, not the message.
        boolean empty = Boolean.TRUE.equals(noResultFound);
        // The two views are always set opposite, so exactly one is visible: for true the text is
        // VISIBLE and the list GONE, for false or null the reverse.
        noOrdersTxt.setVisibility(empty ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }
}
