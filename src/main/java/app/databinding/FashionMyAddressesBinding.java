/*
 * Wraps the inflated address list screen, finds its views once and exposes them as public fields.
 * The toolbar and the empty state are included layouts, so each gets its own small binding. The
 * single setter takes the app context wrapper, reads the primary colour from its colour scheme and
 * paints the add button and the pull-to-refresh indicator with it.
 */
package app.databinding;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;
import com.makane.sotcafe.R;

import ui.base.AppContextWrapper;

/**
 * Binding of fashion_my_addresses (also the standard theme's address book): toolbar, the addresses
 * with pull to refresh, the empty state and the add button; [viewModel] gives the store's colours.
 */
public class FashionMyAddressesBinding {

    @NonNull
    private final View root;
    @NonNull
    public final LayoutAddressToolbarBinding toolbarLayout;
    @NonNull
    public final SwipeRefreshLayout refreshLayout;
    @NonNull
    public final RecyclerView addressList;
    @NonNull
    public final LayoutAddressEmptyBinding emptyContainer;
    @NonNull
    public final MaterialButton addAddressBtn;
    /**
     * Stored only for getViewModel; passing null later keeps the colours already applied.
     */
    @Nullable
    private AppContextWrapper viewModel;

    public FashionMyAddressesBinding(@NonNull View root) {
        this.root = root;
        this.toolbarLayout = new LayoutAddressToolbarBinding(root.findViewById(R.id.toolbarLayout));
        this.refreshLayout = root.findViewById(R.id.refreshLayout);
        this.addressList = root.findViewById(R.id.addressList);
        // The empty container is wrapped in its own binding, so callers reach its view through
        // emptyContainer.getRoot().
        this.emptyContainer = new LayoutAddressEmptyBinding(root.findViewById(R.id.emptyContainer));
        this.addAddressBtn = root.findViewById(R.id.addAddressBtn);
    }

    @NonNull
    public static FashionMyAddressesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return new FashionMyAddressesBinding(inflater.inflate(R.layout.fashion_my_addresses, parent, attachToParent));
    }

    @NonNull
    public View getRoot() {
        return root;
    }

    /** The store's colours tint the add button and the refresh indicator. */
    public void setViewModel(@Nullable AppContextWrapper viewModel) {
        this.viewModel = viewModel;
        if (viewModel != null) {
            // The colour is read once and reused, so the button and the refresh indicator get the
            // same value.
            int color = viewModel.getColorScheme().getPrimaryColor();
            addAddressBtn.setBackgroundTintList(ColorStateList.valueOf(color));
            // setColorSchemeColors takes the colours the spinner cycles through; passing one gives
            // a single steady colour.
            refreshLayout.setColorSchemeColors(color);
        }
    }

    @Nullable
    public AppContextWrapper getViewModel() {
        return viewModel;
    }
}
