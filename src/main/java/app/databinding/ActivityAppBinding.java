/*
 * Hand-written binding for activity_app: inflate creates the layout without a parent, and the
 * private constructor finds each view once. setStore keeps the store and shows its name in the
 * header, and getStore returns what was last set.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;

import com.elnevik.storefrontapp.data.store.models.Store;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.makane.sotcafe.R;

/** Binding of activity_app: the drawer, the nav host, the bottom navigation and the progress overlay. */
public class ActivityAppBinding {

    @NonNull
    private final View root;
    @NonNull
    public final DrawerLayout drawerLayout;
    @NonNull
    public final BottomNavigationView viewBottomNavigation;
    @NonNull
    public final LayoutProgressBinding layoutProgress;
    @NonNull
    public final TextView storeNameTV;
    @Nullable
    private Store mStore;

    private ActivityAppBinding(@NonNull View root) {
        this.root = root;
        // The layout's root must be the DrawerLayout, or this cast throws ClassCastException.
        this.drawerLayout = (DrawerLayout) root;
        this.viewBottomNavigation = root.findViewById(R.id.viewBottomNavigation);
        // The included progress layout is wrapped in its own binding, built from the view found by
        // id.
        this.layoutProgress = new LayoutProgressBinding(root.findViewById(R.id.layoutProgress));
        this.storeNameTV = root.findViewById(R.id.storeNameTV);
    }

    @NonNull
    public static ActivityAppBinding inflate(@NonNull LayoutInflater inflater) {
        return new ActivityAppBinding(inflater.inflate(R.layout.activity_app, null, false));
    }

    @NonNull
    public View getRoot() {
        return root;
    }

    @Nullable
    public Store getStore() {
        return mStore;
    }

    public void setStore(@Nullable Store store) {
        this.mStore = store;
        // A null store clears the shown name.
        storeNameTV.setText(store == null ? null : store.getName());
    }
}
