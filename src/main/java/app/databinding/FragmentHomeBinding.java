package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.makane.sotcafe.R;

import databinding.LayoutStandardToolbarBinding;

/**
 * Binding of fragment_home: the flat home's toolbar, last order banner, collection tabs, the list of
 * the ads banner and the selected collection's products, and the error states.
 */
public class FragmentHomeBinding {

    @NonNull
    private final View root;
    @NonNull
    public final LayoutStandardToolbarBinding toolbarLayout;
    @NonNull
    public final TextView lastOrderBanner;
    @NonNull
    public final RecyclerView tabsRecyclerView;
    @NonNull
    public final RecyclerView productsRecyclerView;
    @NonNull
    public final LayoutStateBinding layoutState;

    private FragmentHomeBinding(@NonNull View root) {
        this.root = root;
        this.toolbarLayout = new LayoutStandardToolbarBinding(root.findViewById(R.id.toolbarLayout));
        this.lastOrderBanner = root.findViewById(R.id.lastOrderBanner);
        this.tabsRecyclerView = root.findViewById(R.id.tabsRecyclerView);
        this.productsRecyclerView = root.findViewById(R.id.productsRecyclerView);
        this.layoutState = new LayoutStateBinding(root.findViewById(R.id.layoutState));
    }

    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        return new FragmentHomeBinding(inflater.inflate(R.layout.fragment_home, parent, attachToParent));
    }

    @NonNull
    public View getRoot() {
        return root;
    }

    /** Shows the banner of the last order while it is on its way. */
    public void setHasLastOrder(@Nullable Boolean hasLastOrder) {
        lastOrderBanner.setVisibility(Boolean.TRUE.equals(hasLastOrder) ? View.VISIBLE : View.GONE);
    }
}
