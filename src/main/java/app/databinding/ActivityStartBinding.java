/*
 * Hand-written binding for activity_start, built only through inflate because the constructor is
 * private. The constructor finds the logo, the name and the included state layout once. setStore
 * writes only the store name and keeps no reference to the store.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elnevik.storefrontapp.data.store.models.Store;
import com.makane.sotcafe.R;

/** Binding of activity_start: the store's logo and name over the start-up error states. */
public class ActivityStartBinding {

    @NonNull
    private final View root;
    @NonNull
    public final ImageView logoIV;
    @NonNull
    public final TextView storeNameTV;
    @NonNull
    public final LayoutStateBinding layoutState;

    private ActivityStartBinding(@NonNull View root) {
        this.root = root;
        this.logoIV = root.findViewById(R.id.logoIV);
        this.storeNameTV = root.findViewById(R.id.storeNameTV);
        // The included state layout is wrapped in its own binding, built from the view found by
        // id.
        this.layoutState = new LayoutStateBinding(root.findViewById(R.id.layoutState));
    }

    @NonNull
    public static ActivityStartBinding inflate(@NonNull LayoutInflater inflater) {
        return new ActivityStartBinding(inflater.inflate(R.layout.activity_start, null, false));
    }

    @NonNull
    public View getRoot() {
        return root;
    }

    public void setStore(@Nullable Store store) {
        // A null store clears the name.
        storeNameTV.setText(store == null ? null : store.getName());
    }
}
