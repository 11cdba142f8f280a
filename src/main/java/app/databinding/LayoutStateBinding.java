package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elnevik.storefrontapp.data.store.models.EnumStoreTheme;
import com.elnevik.storefrontapp.data.store.models.Store;
import com.makane.sotcafe.R;

/**
 * Binding of layout_state: the full screen error states, the standard one (baseState) and the
 * fashion one (fashionState); the store theme says which one is shown. Screens built from their
 * own views wrap it directly; included in a generated-style layout (product_details) it is bound as
 * the include, and executing its bindings shows the part of the store's theme.
 */
public class LayoutStateBinding extends ViewDataBinding {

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

    /**
     * Only bit 0x1 is used: set by setStoreTheme and invalidateAll, cleared when bindings execute.
     */
    private long mDirtyFlags = 0L;

    public LayoutStateBinding(@NonNull View root) {
        this(null, root);
    }

    public LayoutStateBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.stateLayout = root;
        this.baseState = new LayoutStatePartBinding(root.findViewById(R.id.baseState));
        this.fashionState = new LayoutStatePartBinding(root.findViewById(R.id.fashionState));
        // Tags the root so the data binding library can find this binding from the view.
        setRootTag(root);
    }

    @Nullable
    public EnumStoreTheme getStoreTheme() {
        return mStoreTheme;
    }

    public void setStoreTheme(@Nullable EnumStoreTheme storeTheme) {
        this.mStoreTheme = storeTheme;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    public void setStore(@Nullable Store store) {
        // Stores only; unlike setStoreTheme it marks nothing dirty and requests no rebind.
        this.mStore = store;
    }

    @Nullable
    public String getLanguage() {
        return mLanguage;
    }

    public void setLanguage(@Nullable String language) {
        // Stores only, without a rebind.
        this.mLanguage = language;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // no BR ids without the binding compiler: variables are set through the setters
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Read and cleared under the lock, so a theme set while views update schedules another
            // pass.
            mDirtyFlags = 0;
        }
        if (dirtyFlags == 0) {
            return;
        }
        // A null theme counts as not fashion, so the standard state shows.
        boolean fashion = mStoreTheme == EnumStoreTheme.FASHION;
        // Exactly one of the two states is VISIBLE; the other is GONE.
        fashionState.stateLayout.setVisibility(fashion ? View.VISIBLE : View.GONE);
        baseState.stateLayout.setVisibility(fashion ? View.GONE : View.VISIBLE);
    }
}
