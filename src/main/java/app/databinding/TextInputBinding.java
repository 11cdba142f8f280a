/*
 * Themes a Material text field and its input box from a ColorScheme. The text, hint, box style,
 * box background and error text colours are all read from the scheme and applied as one group.
 * setColorScheme sets bit 0x1, invalidateAll sets 0x2, and executeBindings applies the group
 * whenever either bit is set.
 */
package app.databinding;

import android.content.res.ColorStateList;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.lifecycle.ViewBindingAdapters;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.makane.sotcafe.R;
import theme.ColorScheme;

public class TextInputBinding extends TextInputBindingBase {

@Nullable
private static final ViewDataBinding.IncludedLayouts sIncludes = null;
@Nullable
private static final SparseIntArray sViewsWithIds = null;

    private long mDirtyFlags = -1L;

    public TextInputBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: the TextInputLayout root in slot 0 and the edit text inside it in slot 1.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private TextInputBinding(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextInputEditText) bindings[1]
            , (TextInputLayout) bindings[0]
            );
    // Fails at construction without ViewBindingAdapters, which executeBindings uses to style the
    // input layout.
    ensureBindingComponentIsNotNull(ViewBindingAdapters.class);
        this.editText.setTag(null);
        this.tilEditText.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Flags are read and cleared under the lock, so a setColorScheme call made during this
        // pass is applied on the next pass rather than lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ColorScheme colorScheme = mColorScheme;
        int colorInt = 0;
        int tilBackground = 0;
        int editTextHintTint = 0;
        int editTextColor = 0;
        int tilStyle = 0;

        // A null scheme leaves every value at 0. The text, hint, box background and error text all
        // become transparent, and the style adapter receives 0.
        if ((dirtyFlags & 0x3L) != 0) {
            if (colorScheme != null) {
                colorInt = colorScheme.getErrorColor();
                tilStyle = colorScheme.getInputLayoutColor();
                tilBackground = colorScheme.getSurfaceColor();
                editTextColor = colorScheme.getInputTextColor();
                editTextHintTint = colorScheme.getHintColor();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.editText.setTextColor(editTextColor);
            this.editText.setHintTextColor(editTextHintTint);
            // The scheme's input layout colour goes to the adapter as the box style value,
            // separate from the box background set next.
            this.mBindingComponent.getViewBindingAdapters().setInputLayoutStyle(this.tilEditText, tilStyle);
            this.tilEditText.setBoxBackgroundColor(tilBackground);
            // The error colour is wrapped in a single-colour ColorStateList, so error text looks
            // the same in every view state.
            this.tilEditText.setErrorTextColor(ColorStateList.valueOf(colorInt));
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
            // Setting just 0x2 suffices because the only mask, 0x3, includes it.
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
