/*
 * Shows one category title in a chip and marks it as selected through the view's selected state
 * and text colour. setCollection stores the collection, raises the dirty bit and requests a
 * rebind. executeBindings reads the flags once under the lock and redraws all three properties
 * from the stored collection. A null collection clears the text and draws the chip unselected.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elnevik.storefrontapp.data.product.models.Collections;
import com.makane.sotcafe.R;

/** Binding of item_category_chip: a category of the shop by category section, marked when selected. */
public class ItemCategoryChipBinding extends ViewDataBinding {

    @NonNull
    public final TextView nameTV;

    @Nullable
    private Collections mCollection;
    /**
     * Starts at -1, so the first pass binds even if setCollection was never called.
     */
    private long mDirtyFlags = -1L;

    public ItemCategoryChipBinding(@NonNull View root) {
        super((DataBindingComponent) null, root, 0);
        this.nameTV = root.findViewById(R.id.nameTV);
    }

    @NonNull
    public static ItemCategoryChipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        return new ItemCategoryChipBinding(inflater.inflate(R.layout.item_category_chip, parent, attachToParent));
    }

    public void setCollection(@Nullable Collections collection) {
        this.mCollection = collection;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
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
            mDirtyFlags = 0;
        }
        // When nothing is dirty, the method returns without touching the views.
        if ((dirtyFlags & 0x1L) == 0) {
            return;
        }
        Collections collection = mCollection;
        // A null collection and an unselected one give the same result. Example: getSelected true
        // turns the selected state on and colours the text with background. false turns it off and
        // uses primary.
        boolean selected = collection != null && collection.getSelected();
        nameTV.setText(collection == null ? null : collection.getTitle());
        nameTV.setSelected(selected);
        // The colour is resolved from the view's own context on each pass.
        nameTV.setTextColor(ContextCompat.getColor(nameTV.getContext(), selected ? R.color.background : R.color.primary));
    }
}
