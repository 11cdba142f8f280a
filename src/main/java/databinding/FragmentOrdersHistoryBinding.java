/*
 * Wraps the standard order history screen: the constructor finds the toolbar's back button, the
 * title, the orders list and the empty text, and gives the list a vertical linear layout manager.
 * Two values are kept and applied as soon as they are set. The first is a Resources object whose
 * strings fill the title and the empty text; the second is a no-result flag that switches between
 * the list and the empty text.
 */
package databinding;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.makane.sotcafe.R;

/** Binding of fragment_orders_history: the standard order history list, its toolbar and its empty state. */
public class FragmentOrdersHistoryBinding {

    /** The toolbar of the screen: its back button. */
    public static class ToolbarLayout {
        @NonNull
        public final ImageView btnBack;

        /**
         * Looks up the back button inside the included toolbar's root, not the screen's root.
         */
        ToolbarLayout(@NonNull View root) {
            this.btnBack = root.findViewById(R.id.btnBack);
        }
    }

    @NonNull
    private final View root;
    @NonNull
    public final ToolbarLayout toolbarLayout;
    @NonNull
    public final TextView titleTxt;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView noOrdersTxt;

    @Nullable
    private Resources strings;
    @Nullable
    private Boolean noResultFound;

    private FragmentOrdersHistoryBinding(@NonNull View root) {
        this.root = root;
        this.toolbarLayout = new ToolbarLayout(root.findViewById(R.id.toolbarLayout));
        this.titleTxt = root.findViewById(R.id.titleTxt);
        this.recyclerView = root.findViewById(R.id.recyclerView);
        this.noOrdersTxt = root.findViewById(R.id.noOrdersTxt);
        // The list needs a layout manager before it can show items; it is set once here and is
        // vertical by default.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(root.getContext()));
    }

    @NonNull
    public static FragmentOrdersHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        return new FragmentOrdersHistoryBinding(inflater.inflate(R.layout.fragment_orders_history, parent, attachToParent));
    }

    @NonNull
    public View getRoot() {
        return root;
    }

    @Nullable
    public Resources getStrings() {
        return strings;
    }

    /** The resources of the app's language: the title and the empty state's text. */
    public void setStrings(@Nullable Resources strings) {
        this.strings = strings;
        // Null resources are stored but leave both texts as they were; passing resources for
        // another language is what changes them.
        if (strings != null) {
            titleTxt.setText(strings.getString(R.string.my_orders));
            noOrdersTxt.setText(strings.getString(R.string.no_orders_yet));
        }
    }

    @Nullable
    public Boolean getNoResultFound() {
        return noResultFound;
    }

    /** Shows the empty state instead of the list when the user has no orders. */
    public void setNoResultFound(@Nullable Boolean noResultFound) {
        this.noResultFound = noResultFound;
        // Only Boolean.TRUE counts as empty, so false and null show the list. Either way exactly
        // one of the two views is visible afterwards.
        boolean empty = Boolean.TRUE.equals(noResultFound);
        noOrdersTxt.setVisibility(empty ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }
}
