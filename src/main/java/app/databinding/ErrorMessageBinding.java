/*
 * Binds an error text view's color to the color scheme. setColorScheme marks bit 0x1 and requests
 * a rebind, and invalidateAll sets 0x2. executeBindings clears both and, if either was set,
 * applies the scheme's error text color. The text itself is not bound here.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textview.MaterialTextView;
import com.makane.sotcafe.R;
import theme.ColorScheme;

public class ErrorMessageBinding extends AbstractErrorTextBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // one bit per variable
    private long mDirtyFlags = -1L;

    public ErrorMessageBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot is taken and cleared under the setter's lock, so a scheme set during the
        // bind triggers another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ColorScheme colorScheme = mColorScheme;
        int colorSchemeErrorText = 0;

        // 0x3 is a scheme change or full refresh. A null scheme leaves the color at 0, a fully
        // transparent ARGB value.
        if ((dirtyFlags & 0x3L) != 0) {
            if (colorScheme != null) {
                colorSchemeErrorText = colorScheme.getErrorTextColor();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.txtError.setTextColor(colorSchemeErrorText);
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
            // Replacing the field with 0x2 is enough because the only mask, 0x3, includes it.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public void setColorScheme(@Nullable ColorScheme colorScheme) {
        this.mColorScheme = colorScheme;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        requestRebind();
    }

    /**
     * No ViewBindingAdapters check is made, since executeBindings uses no custom adapter.
     */
    private ErrorMessageBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (MaterialTextView) bindings[0]
        );
        this.txtError.setTag(null);
        // Stores this binding on the root under R.id.dataBinding, then schedules the first full
        // bind.
        root.setTag(R.id.dataBinding, this);
        invalidateAll();

    }
}
