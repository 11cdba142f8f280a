package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elnevik.storefrontapp.data.store.models.EnumStoreTheme;
import com.elnevik.storefrontapp.data.store.models.Store;
import com.makane.sotcafe.R;

/**
 * Binding of layout_state: the full screen error states, the standard one (baseState) and the
 * fashion one (fashionState); the store theme says which one is shown.
 */
public class LayoutStateBinding {

    @NonNull
    private final View root;
    @NonNull
    public final View stateLayout;
    @NonNull
    public final LayoutStatePartBinding baseState;
    @NonNull
    public final LayoutStatePartBinding fashionState;

    @Nullable
    public EnumStoreTheme mStoreTheme;
    @Nullable
    public Store mStore;
    @Nullable
    public String mLanguage;

    public LayoutStateBinding(@NonNull View root) {
        this.root = root;
        this.stateLayout = root;
        this.baseState = new LayoutStatePartBinding(root.findViewById(R.id.baseState));
        this.fashionState = new LayoutStatePartBinding(root.findViewById(R.id.fashionState));
    }

    @NonNull
    public View getRoot() {
        return root;
    }

    @Nullable
    public EnumStoreTheme getStoreTheme() {
        return mStoreTheme;
    }

    public void setStoreTheme(@Nullable EnumStoreTheme storeTheme) {
        this.mStoreTheme = storeTheme;
    }

    public void setStore(@Nullable Store store) {
        this.mStore = store;
    }

    @Nullable
    public String getLanguage() {
        return mLanguage;
    }

    public void setLanguage(@Nullable String language) {
        this.mLanguage = language;
    }
}
