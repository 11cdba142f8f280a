/*
 * Binds the cart screen's root layout, its included full-screen progress layout and its
 * RecyclerView to two inputs: a colour scheme and a show-progress flag. Each setter stores its
 * value, sets one bit in mDirtyFlags and schedules a rebind. executeBindings later takes and
 * clears those bits under the lock and touches only the views whose inputs changed. The included
 * progress binding is registered as a child, so invalidation, pending-work checks and binding
 * passes all reach it too.
 */
package app.databinding;

import android.graphics.drawable.ColorDrawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.makane.sotcafe.R;
import theme.ColorScheme;

public class CartBinding extends CartBindingBase {

@Nullable
private static final ViewDataBinding.IncludedLayouts sIncludes;
@Nullable
private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 of the mapped views, the root, contains one include, the full_screen_progress
        // layout, whose binding goes in slot 1 of the three-slot bindings array.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, new String[]{"full_screen_progress"}, new int[]{1}, new int[]{R.layout.full_screen_progress});
        sViewsWithIds = new SparseIntArray();
        // The RecyclerView is found by its id and stored in slot 2, which the constructor casts
        // back.
        sViewsWithIds.put(R.id.cartRc, 2);
    }
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * All bits start set, so the first pass applies every binding. Bit 0x2 marks the colour
     * scheme, 0x4 the progress flag and 0x8 a full invalidation.
     */
    private long mDirtyFlags = -1L;

    public CartBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private CartBinding(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // The included progress layout is bound from the view found by R.id.cartProgressBarLayout,
        // and the RecyclerView is taken from slot 2 of the mapped views.
        super(bindingComponent, root, 1
            , FullScreenProgressBinding.bind(root.findViewById(R.id.cartProgressBarLayout))
            , (RecyclerView) bindings[2]
            );
        // Registers the included binding as a child of this one, so a rebind it requests is routed
        // through this binding.
        setContainedBinding(this.cartProgressBarLayout);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Tagging the root with this binding lets later lookups from the view return this instance
        // instead of binding the layout again.
        root.setTag(R.id.dataBinding, this);
        // Marks everything dirty and schedules the first pass, so the views reflect the current
        // fields even before any setter is called.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags under the lock means a setter that runs during this pass
        // sets fresh bits for the next pass instead of having them wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ColorScheme colorScheme = mColorScheme;
        java.lang.Boolean showProgress = mShowProgress;
        int cartProgressBarLayoutVisibility = 0;
        int backgroundColor = 0;

        // Mask 0xa is the colour-scheme bit plus the invalidate bit. With a null scheme the colour
        // stays 0, which ColorDrawable draws as fully transparent.
        if ((dirtyFlags & 0xaL) != 0) {
                if (colorScheme != null) {
                    backgroundColor = colorScheme.getBackgroundColor();
                }
        }
        // Mask 0xc is the progress bit plus the invalidate bit, and safeUnbox turns a null flag
        // into false, so with no value set the progress layout is GONE. For example,
        // setShowProgress(true) sets bit 0x4, this block yields VISIBLE, and the 0xa work is
        // skipped because the scheme did not change.
        if ((dirtyFlags & 0xcL) != 0) {
            if((dirtyFlags & 0xcL) != 0) {
                    if(ViewDataBinding.safeUnbox(showProgress)) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
            }
                if(ViewDataBinding.safeUnbox(showProgress)) {
                    cartProgressBarLayoutVisibility = android.view.View.VISIBLE;
                }
                else {
                    cartProgressBarLayoutVisibility = android.view.View.GONE;
                }
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // The scheme is passed down so the included layout themes itself in its own pass.
            this.cartProgressBarLayout.setColorScheme(colorScheme);
            this.rootLayout.setBackground(new ColorDrawable(backgroundColor));
        }
        if ((dirtyFlags & 0xcL) != 0) {
            this.cartProgressBarLayout.getRoot().setVisibility(cartProgressBarLayoutVisibility);
        }
        // run the included progress layout's bindings as well
        executeBindingsOn(this.cartProgressBarLayout);
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A parent with no dirty bits still reports pending work while the included progress
        // layout has unapplied changes.
        if (cartProgressBarLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Only the invalidate bit is needed because every mask tested in executeBindings
            // includes 0x8.
            mDirtyFlags = 0x8L;
        }
        cartProgressBarLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public void setShowProgress(@Nullable java.lang.Boolean ShowProgress) {
        this.mShowProgress = ShowProgress;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // Notifies property observers, then schedules a deferred pass, so several setter calls in
        // a row are applied together.
        notifyPropertyChanged(133);
        super.requestRebind();
    }
    @Override
    public void setColorScheme(@Nullable ColorScheme ColorScheme) {
        this.mColorScheme = ColorScheme;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

}
