/*
 * Reuses the fashion address book binding for the standard store: inflate builds the same fashion
 * layout and only sets the toolbar title to the standard screen's string.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.makane.sotcafe.R;

/** Binding of the standard address book: the same screen as the fashion one (fashion_my_addresses). */
public class FragmentMyAddressesBinding extends FashionMyAddressesBinding {

    public FragmentMyAddressesBinding(@NonNull View root) {
        super(root);
    }

    @NonNull
    public static FragmentMyAddressesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        FragmentMyAddressesBinding binding =
                new FragmentMyAddressesBinding(inflater.inflate(R.layout.fashion_my_addresses, parent, attachToParent));
        // Set once right after inflation, so anything that later changes the toolbar title
        // overrides it.
        binding.toolbarLayout.setTitle(inflater.getContext().getString(R.string.my_address_title));
        return binding;
    }
}
