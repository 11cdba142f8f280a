/*
 * Binds a color scheme and an error string onto a layout holding an error text view and an options
 * layout. Setters record which inputs changed as bits in mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits, then updates only the views whose inputs
 * changed. The constructor finds the views through mapBindings and ends with invalidateAll, so the
 * first pass updates everything.
 */
package app.databinding;

import android.graphics.drawable.ColorDrawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import com.google.android.material.textview.MaterialTextView;
import com.makane.sotcafe.R;
import theme.ColorScheme;

public class ErrorTextBindingImpl extends AbstractErrorTextBinding {
	
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives the untagged options layout slot 2 in the array that mapBindings returns.
     */
    private static final SparseIntArray sViewsWithIds;
    private final ConstraintLayout rootLayout;
	/**
	 * Starts at -1 so every bit is set. Bit 0x1 is the color scheme, 0x4 is a full invalidation,
	 * and 0x2 is checked with 0x4 in mask 0x6 for the error text.
	 */
	private long mDirtyFlags = -1;

	
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing the bits under the lock means a change that arrives during this
        // pass sets a new bit and gets its own pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        final ColorScheme colorScheme = mColorScheme;
        
        final String error = mError;
        int errorTextVisible = 0;
        int errorTextColor = 0;
        int containerBackground = 0;

        // Mask 0x5 matches a scheme change or full invalidation. After only setColorScheme the
        // flags are 0x1, so 0x1 & 0x5 runs this branch while 0x1 & 0x6 is 0 and the text is left
        // alone. With a null scheme both colors stay 0, which is transparent.
        if ((dirtyFlags & 0x5L) != 0) {
            if (colorScheme != null) {
                errorTextColor = colorScheme.getErrorTextColor();
                containerBackground = colorScheme.containerBackgroundColor();
            }
        }
        if ((dirtyFlags & 0x6L) != 0) { 
                if((dirtyFlags & 0x6L) != 0) { 
                    if(error != null) { 
                        dirtyFlags |= 0x10L; 
                    }
                    else { 
                        dirtyFlags |= 0x8L; 
                    }  
                } 
                // A null error gives GONE, so the view takes no layout space. Any non-null string,
                // even an empty one, makes it visible.
                if(error != null) {
                    errorTextVisible = View.VISIBLE; 
                } else{ 
                    errorTextVisible = View.GONE; 
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            this.rootLayout.setBackground(new ColorDrawable(containerBackground));
            this.txtError.setTextColor(errorTextColor);
        }
        if ((dirtyFlags & 0x6L) != 0) {
                TextViewBindingAdapter.setText(this.txtError, error);
            this.txtError.setVisibility(errorTextVisible);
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
                // This assigns rather than ORs, dropping other pending bits. That loses nothing,
                // because 0x4 lies inside both masks.
                mDirtyFlags = 0x4L;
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

    public ErrorTextBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    /**
     * Slot 0 is the root layout and slot 1 the error text. Their tags are cleared after mapping,
     * and invalidateAll runs last so the first bind sees every field assigned.
     */
    private ErrorTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayoutCompat) bindings[2], (MaterialTextView) bindings[1]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.txtError.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layoutOptions, 2);
    }
}
