/*
 * Looks up the currency sheet's title, its list and an included loading overlay. The constructor
 * also gives the list a layout manager, so callers only set the adapter. The overlay is wrapped in
 * its own LayoutProgressBinding. setStrings fills the title from the app's string resources.
 */
package app.databinding;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.makane.sotcafe.R;

/** Binding of multi_currency_bottom_sheet_fragment: the title, the list of currencies and its loading overlay. */
public class MultiCurrencyBottomSheetFragmentBinding {

    @NonNull
    private final View root;
    @NonNull
    public final TextView title;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final LayoutProgressBinding cartProgressBarLayout;

    public MultiCurrencyBottomSheetFragmentBinding(@NonNull View root) {
        this.root = root;
        this.title = root.findViewById(R.id.title);
        this.recyclerView = root.findViewById(R.id.recyclerView);
        // LinearLayoutManager with only a context lays items out vertically, one currency per row.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(root.getContext()));
        // The included layout's root has the id cartProgressBarLayout, so the overlay can be shown
        // or hidden as one view.
        this.cartProgressBarLayout = new LayoutProgressBinding(root.findViewById(R.id.cartProgressBarLayout));
    }

    @NonNull
    public static MultiCurrencyBottomSheetFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        return new MultiCurrencyBottomSheetFragmentBinding(
                inflater.inflate(R.layout.multi_currency_bottom_sheet_fragment, parent, attachToParent));
    }

    @NonNull
    public View getRoot() {
        return root;
    }

    /** Sets the title from the app's strings. */
    public void setStrings(@Nullable Resources strings) {
        if (strings != null) {
            // Null resources leave the title as the layout defined it.
            title.setText(strings.getString(R.string.choose_currency));
        }
    }
}
