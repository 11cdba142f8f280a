/*
 * Wraps an already inflated toolbar layout and finds its Toolbar once, in the constructor, so
 * callers reach the toolbar without repeated lookups by id.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.makane.sotcafe.R;

/** Binding of layout_fashion_toolbar: a fashion screen's toolbar. */
public class LayoutFashionToolbarBinding {

    @NonNull
    private final View root;
    @NonNull
    public final Toolbar toolbar;

    public LayoutFashionToolbarBinding(@NonNull View root) {
        this.root = root;
        this.toolbar = root.findViewById(R.id.toolbar);
    }

    @NonNull
    public View getRoot() {
        return root;
    }
}
