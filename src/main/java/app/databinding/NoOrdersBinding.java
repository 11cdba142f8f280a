/*
 * Binds the empty state shown when no orders were found. The whole root is visible only while
 * noOrdersFound is true, and the icon stroke, background, title and message colors come from the
 * color scheme. Setters mark bit 0x1 (noOrdersFound) or 0x2 (scheme) and request a rebind, and
 * invalidateAll sets 0x4, the full-refresh bit present in both masks. executeBindings clears the
 * bits and reapplies the visibility or the colors, depending on which mask they hit.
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

import app.lifecycle.ViewBindingAdapters;
import com.makane.sotcafe.R;
import theme.ColorScheme;

public class NoOrdersBinding extends AbstractNoOrdersBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    // one bit per variable, plus bits for derived values
    private long mDirtyFlags = -1L;

    public NoOrdersBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Four bound views, indices 0 to 3, are collected with no id lookups.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot is taken and cleared under the setters' lock, so a change made mid-bind is
        // kept for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean noOrdersFound = mNoOrdersFound;
        ColorScheme colorScheme = mColorScheme;
        int noOrdersFoundViewVISIBLEViewGONE = 0;
        int colorSchemeTitleText = 0;
        boolean androidxDatabindingViewDataBindingSafeUnboxNoOrdersFound = false;
        int colorSchemeMessageText = 0;
        int colorSchemeIconTint = 0;
        int colorSchemeBackground = 0;

        // 0x5 is noOrdersFound or full refresh. A null value unboxes to false, which hides the
        // root.
        if ((dirtyFlags & 0x5L) != 0) {
            // read safeUnbox(noOrdersFound)
            androidxDatabindingViewDataBindingSafeUnboxNoOrdersFound = ViewDataBinding.safeUnbox(noOrdersFound);
            if ((dirtyFlags & 0x5L) != 0) {
                if (androidxDatabindingViewDataBindingSafeUnboxNoOrdersFound) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }

            // read safeUnbox(noOrdersFound) ? VISIBLE : GONE
            noOrdersFoundViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxNoOrdersFound) ? (View.VISIBLE) : (View.GONE));
        }
        // 0x6 is a scheme change or full refresh. A null scheme leaves all four colors at 0.
        if (((dirtyFlags & 0x6L) != 0) && (colorScheme != null)) {
            colorSchemeIconTint = colorScheme.getIconTintColor();
            colorSchemeBackground = colorScheme.getBackgroundColor();
            colorSchemeTitleText = colorScheme.getTitleTextColor();
            colorSchemeMessageText = colorScheme.getMessageTextColor();
        }

        if ((dirtyFlags & 0x6L) != 0) {
            mBindingComponent.getViewBindingAdapters().setImageStrokeColor(this.boxImage, colorSchemeIconTint);
            // A new ColorDrawable is built on each scheme change, and the icon stroke goes through
            // ViewBindingAdapters.
            this.mboundView0.setBackground(new ColorDrawable(colorSchemeBackground));
            this.messageTxt.setTextColor(colorSchemeMessageText);
            this.titleTxt.setTextColor(colorSchemeTitleText);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // Visibility is set on the root container itself, so GONE hides the image and both
            // texts with it.
            this.mboundView0.setVisibility(noOrdersFoundViewVISIBLEViewGONE);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public void setNoOrdersFound(@Nullable Boolean noOrdersFound) {
        this.mNoOrdersFound = noOrdersFound;
        // Setting noOrdersFound touches only the 0x5 mask, so the colors are not reapplied.
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(79);
        requestRebind();
    }

    @Override
    public void setColorScheme(@Nullable ColorScheme colorScheme) {
        this.mColorScheme = colorScheme;
        // Setting the scheme touches only the 0x6 mask, so visibility is left as it was.
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(17);
        requestRebind();
    }

    private NoOrdersBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // The mapped views are cast by index: 1 image, 3 message and 2 title. Index 0, the root
        // ConstraintLayout, is kept in this class.
        super(bindingComponent, root, 0
                , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
                , (com.google.android.material.textview.MaterialTextView) bindings[3]
                , (com.google.android.material.textview.MaterialTextView) bindings[2]
        );
        // Fails early if no binding component was supplied, since executeBindings calls
        // getViewBindingAdapters on it.
        ensureBindingComponentIsNotNull(ViewBindingAdapters.class);
        this.boxImage.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.messageTxt.setTag(null);
        this.titleTxt.setTag(null);
        // Stores this binding on the root under R.id.dataBinding, then schedules the first full
        // bind with 0x4.
        root.setTag(R.id.dataBinding, this);
        invalidateAll();

    }
}
