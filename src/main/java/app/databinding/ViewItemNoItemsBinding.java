/*
 * Binds the row that ends a product list: its root view is the text itself, tinted with the
 * theme's icon color whenever theme settings are set.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.makane.sotcafe.R;

import ui.base.AppContextWrapper;

/** Binding of view_item_no_items: the row that ends a list with no more products to load. */
public class ViewItemNoItemsBinding extends PlainLayoutBinding {

    @NonNull
    public final TextView noItemsTV;

    @Nullable
    private AppContextWrapper.ThemeSettings mSettings;

    public ViewItemNoItemsBinding(@NonNull View root) {
        super(root);
        // The layout's root must itself be a TextView; any other root fails this cast with a
        // ClassCastException.
        this.noItemsTV = (TextView) root;
    }

    @NonNull
    public static ViewItemNoItemsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        return new ViewItemNoItemsBinding(inflater.inflate(R.layout.view_item_no_items, parent, attachToParent));
    }

    @Nullable
    public AppContextWrapper.ThemeSettings getSettings() {
        return mSettings;
    }

    public void setSettings(@Nullable AppContextWrapper.ThemeSettings settings) {
        mSettings = settings;
        changed();
    }

    @Override
    protected void bindViews() {
        // With no settings the text keeps whatever color it already has, since nothing resets it
        // here.
        if (mSettings != null) noItemsTV.setTextColor(mSettings.getIconColor());
    }
}
