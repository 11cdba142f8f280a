package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;

/** Binding of layout_address_empty: what the address book shows while it has no address. */
public class LayoutAddressEmptyBinding {

    @NonNull
    private final View root;

    /**
     * Holds only the root; no child views of this layout are looked up.
     */
    public LayoutAddressEmptyBinding(@NonNull View root) {
        this.root = root;
    }

    @NonNull
    public View getRoot() {
        return root;
    }
}
