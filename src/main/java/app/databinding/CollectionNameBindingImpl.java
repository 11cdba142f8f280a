/*
 * Binds a collection name whose root view is itself the text view: the constructor casts the root
 * and hands it to the parent as its one view. Each setter stores its value, sets its own dirty bit
 * (1 for the colour scheme, 2 for the name) and requests a rebind. executeBindings then copies and
 * clears the flags under the lock and applies only the parts whose bits were set.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.textview.MaterialTextView;
import theme.ColorScheme;

/** Binding of collection_name: a child collection of the side menu, its name in the scheme's colour. */
public class CollectionNameBindingImpl extends CollectionNameBinding {

    private long mDirtyFlags = -1L;

    public CollectionNameBindingImpl(View root) {
        // The cast throws ClassCastException if the layout's root is not a MaterialTextView.
        super((DataBindingComponent) null, root, 0, (MaterialTextView) root);
    }

    @Override
    public void setColorScheme(ColorScheme colorScheme) {
        this.mColorScheme = colorScheme;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    public void setCollectionName(String collectionName) {
        this.mCollectionName = collectionName;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x3 sets both bits, so the next bind applies both colour and name.
            mDirtyFlags = 0x3L;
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
        // A null scheme leaves the current text colour unchanged.
        if ((dirtyFlags & 0x1L) != 0 && mColorScheme != null) {
            text.setTextColor(mColorScheme.getPrimaryColor());
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // Unlike the colour, a null name is applied and clears the text.
            text.setText(mCollectionName);
        }
    }
}
