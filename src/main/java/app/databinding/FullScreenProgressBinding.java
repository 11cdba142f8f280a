/*
 * Tints an indeterminate progress bar with a colour scheme's primary colour through the data
 * binding rebind cycle. setColorScheme stores the scheme, sets dirty bit 0x1 and requests a
 * rebind. executeBindings later takes and clears the flags under the instance lock, then applies
 * the tint. Because the flags start at -1, the first pass counts as dirty even before a scheme is
 * set.
 */
package app.databinding;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.makane.sotcafe.R;
import theme.ColorScheme;

/** Binding of full_screen_progress: a progress bar over the screen, tinted with the store's colour. */
public class FullScreenProgressBinding extends ViewDataBinding {

    @NonNull
    public final ProgressBar progressBar;

    @Nullable
    private ColorScheme mColorScheme;
    /**
     * All bits are set at start, so hasPendingBindings stays true until the first executeBindings.
     */
    private long mDirtyFlags = -1L;

    public FullScreenProgressBinding(@NonNull View root) {
        super((DataBindingComponent) null, root, 0);
        this.progressBar = root.findViewById(R.id.progressBar);
    }

    @NonNull
    public static FullScreenProgressBinding bind(@NonNull View root) {
        return new FullScreenProgressBinding(root);
    }

    public void setColorScheme(@Nullable ColorScheme colorScheme) {
        this.mColorScheme = colorScheme;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Nullable
    public ColorScheme getColorScheme() {
        return mColorScheme;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The flags are copied and zeroed in one locked step, so a setter that runs during binding
        // marks the flags again rather than being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // With a null scheme the earlier tint stays in place, though the dirty bit is still
        // consumed.
        if ((dirtyFlags & 0x1L) != 0 && mColorScheme != null) {
            progressBar.setIndeterminateTintList(ColorStateList.valueOf(mColorScheme.getPrimaryColor()));
        }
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
        // No variable ids are handled, so the scheme can only be given through setColorScheme.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
