/*
 * Themes a layout holding an image and a title from a colour scheme. setColorScheme stores the
 * scheme and sets bit 0x1, invalidateAll sets bit 0x2, and executeBindings applies the surface
 * colour to the root background and the secondary colour to the title text and, through
 * ViewBindingAdapters, to the image. All three views are refreshed together whenever either bit is
 * set.
 */
package app.databinding;

import android.graphics.drawable.ColorDrawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.lifecycle.ViewBindingAdapters;
import com.google.android.material.textview.MaterialTextView;
import com.makane.sotcafe.R;
import theme.ColorScheme;

public class ImageTitleBinding extends ImageTitleBindingBase {

@Nullable
private static final ViewDataBinding.IncludedLayouts sIncludes = null;
@Nullable
private static final SparseIntArray sViewsWithIds = null;

    /**
     * Starts with every bit set so the first pass runs all bindings. 0x1 marks the scheme and 0x2
     * a full invalidation.
     */
    private long mDirtyFlags = -1L;

    public ImageTitleBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ImageTitleBinding(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (ConstraintLayout) bindings[0]
            , (MaterialTextView) bindings[2]
            );
    // Fails at construction if the binding component cannot supply ViewBindingAdapters, which
    // executeBindings uses for the image.
    ensureBindingComponentIsNotNull(ViewBindingAdapters.class);
        this.image.setTag(null);
        this.noNotificationLayout.setTag(null);
        this.titleTV.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ColorScheme colorScheme = mColorScheme;
        int colorInt = 0;
        int secondaryColor = 0;

        // With no scheme both colours stay 0, so the background and the title text become
        // transparent.
        if ((dirtyFlags & 0x3L) != 0) {
            if (colorScheme != null) {
                colorInt = colorScheme.getSurfaceColor();
                secondaryColor = colorScheme.getSecondaryColor();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The adapter receives the secondary colour, the same value used for the title text.
            this.mBindingComponent.getViewBindingAdapters().setImageResource(this.image, secondaryColor);
            this.noNotificationLayout.setBackground(new ColorDrawable(colorInt));
            this.titleTV.setTextColor(secondaryColor);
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
            // Setting only bit 0x2 is enough because the single mask 0x3 tested in executeBindings
            // includes it.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    @Override
    public void setColorScheme(@Nullable ColorScheme ColorScheme) {
        this.mColorScheme = ColorScheme;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

}
