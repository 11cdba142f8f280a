/*
 * Binds a single selectable radio option: its checked state, title, text colour and root
 * background follow an isSelected flag, a title and a ColorScheme. Setters set bits 0x1
 * (selection), 0x2 (scheme) and 0x4 (title), and invalidateAll sets 0x8. executeBindings picks the
 * text colour from the selection, using the accent colour when selected and the secondary colour
 * otherwise. When the scheme itself did not change, it re-reads only the colour that branch needs.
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

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import app.lifecycle.ViewBindingAdapters;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.makane.sotcafe.R;
import theme.ColorScheme;

public class RadioOptionBinding extends RadioOptionBindingBase {

@Nullable
private static final ViewDataBinding.IncludedLayouts sIncludes = null;
@Nullable
private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final ConstraintLayout rootLayout;

    private long mDirtyFlags = -1L;

    public RadioOptionBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: the root layout and the radio button.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private RadioOptionBinding(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        super(bindingComponent, root, 0
            , (MaterialRadioButton) bindings[1]
            );
    // Fails early without ViewBindingAdapters, which tints the radio button.
    ensureBindingComponentIsNotNull(ViewBindingAdapters.class);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.radioOption.setTag(null);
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
        java.lang.Boolean isSelected = mIsSelected;
        ColorScheme colorScheme = mColorScheme;
        java.lang.String title = mTitle;
        int checkedColor = 0;
        boolean isSelectedGetValue = false;
        int textColor = 0;
        int uncheckedColor = 0;
        int backgroundColor = 0;

        // Mask 0xb covers selection, scheme and invalidate. The text colour depends on both
        // inputs, so a change in either recomputes it, and a null flag unboxes to false.
        if ((dirtyFlags & 0xbL) != 0) {
                isSelectedGetValue = ViewDataBinding.safeUnbox(isSelected);
            if((dirtyFlags & 0xbL) != 0) {
                    // remember which text color the selection needs
                    if(isSelectedGetValue) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
            }
        }
        // Mask 0xa covers a scheme change or a full invalidation. Here the background, accent and
        // secondary colours are all read for the background and the button tints.
        if ((dirtyFlags & 0xaL) != 0) {
                if (colorScheme != null) {
                    backgroundColor = colorScheme.getBackgroundColor();
                    checkedColor = colorScheme.getAccentColor();
                    uncheckedColor = colorScheme.getSecondaryColor();
                }
        }
        // These branch bits exist only within this pass. When only the selection changed (flags
        // 0x1), the block above is skipped and both colours are still 0, so this reads just the
        // colour the chosen branch uses. For example, selecting with flags 0x1 sets 0x20,
        // checkedColor becomes the accent colour, and the text takes it.
        if ((dirtyFlags & 0x30L) != 0) {
            if ((dirtyFlags & 0x20L) != 0) {
                    if (colorScheme != null) {
                        checkedColor = colorScheme.getAccentColor();
                    }
            }
            if ((dirtyFlags & 0x10L) != 0) {
                    if (colorScheme != null) {
                        uncheckedColor = colorScheme.getSecondaryColor();
                    }
            }
        }
        if ((dirtyFlags & 0xbL) != 0) {
                // A null scheme leaves both colours at 0, giving transparent text.
                textColor = isSelectedGetValue ? checkedColor : uncheckedColor;
        }
        if ((dirtyFlags & 0xaL) != 0) {
            this.rootLayout.setBackground(new ColorDrawable(backgroundColor));
            // Button tints are refreshed only when the scheme changes or on full invalidation. A
            // selection change alone leaves them as they were.
            this.mBindingComponent.getViewBindingAdapters().setRadioButtonColors(this.radioOption, uncheckedColor, checkedColor);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            // Mask 0x9: the checked state follows the selection flag, and a null flag unchecks the
            // button.
            CompoundButtonBindingAdapter.setChecked(this.radioOption, isSelectedGetValue);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            TextViewBindingAdapter.setText(this.radioOption, title);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            this.radioOption.setTextColor(textColor);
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
            // 0x8 is in every mask tested, so it alone forces all views to rebind.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public void setIsSelected(@Nullable java.lang.Boolean IsSelected) {
        this.mIsSelected = IsSelected;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(65);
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
    @Override
    public void setTitle(@Nullable java.lang.String Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(145);
        super.requestRebind();
    }

}
