/*
 * Colors the list's title text from a color scheme, with a RecyclerView held by the base class.
 * setColorScheme stores the scheme, sets a dirty bit and requests a rebind. executeBindings then
 * takes and clears the bits and recolors the title.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.makane.sotcafe.R;
import theme.ColorScheme;

public class ProductListBindingImpl extends ProductListBinding {
	
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private final ConstraintLayout rootLayout;
	/**
	 * Starts at -1 so the first pass runs. Bit 0x1 means the scheme changed and 0x2 means a full
	 * invalidation.
	 */
	private long mDirtyFlags = -1;

	
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        final ColorScheme colorScheme = mColorScheme;
        
        int textColor = 0;

        // Both checks use mask 0x3, so either bit recolors the title. A null scheme leaves
        // textColor at 0, making the title transparent.
        if ((dirtyFlags & 0x3L) != 0) {
            if (colorScheme != null) {
                textColor = colorScheme.getTitleColor();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.title.setTextColor(textColor);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replacing the bits with 0x2 still triggers the single title update, since 0x2 is
                // inside mask 0x3.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public void setColorScheme(ColorScheme colorScheme) {
        this.mColorScheme = colorScheme;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    public ProductListBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    /**
     * Slot 2 is the RecyclerView, found by its id. Slot 1 is the title and slot 0 the root.
     * invalidateAll comes last so that the first bind happens after every field is set.
     */
    private ProductListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (RecyclerView) bindings[2], (TextView) bindings[1]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.productsRecyclerView, 2);
    }
}
