/*
 * Applies a color scheme to a text input. setColorScheme stores the scheme and sets bit 0x1, and
 * invalidateAll sets 0x2. executeBindings copies and clears the bits under the lock, then restyles
 * the edit text and its layout whenever either bit is set.
 */
package app.databinding;

import android.content.res.ColorStateList;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.lifecycle.ViewBindingAdapters;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import theme.ColorScheme;

public class ThemedTextInputBinding extends BaseThemedTextInputBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Two views are tracked: the input layout at index 0 and the edit text at index 1.
     */
    private static final int NUM_VIEWS = 2;
    private long mDirtyFlags = -1L;

    public ThemedTextInputBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, NUM_VIEWS, sIncludes, sViewsWithIds));
    }
    private ThemedTextInputBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextInputEditText) bindings[1]
            , (TextInputLayout) bindings[0]
            );
        // Fails early without ViewBindingAdapters, which provides the layout's stroke style and
        // accent color.
        ensureBindingComponentIsNotNull(ViewBindingAdapters.class);
        this.editText.setTag(null);
        this.tilEditText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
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
    public void setColorScheme(ColorScheme ColorScheme) {
        this.mColorScheme = ColorScheme;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ColorScheme mColorScheme = this.mColorScheme;
        long schemeFlags = dirtyFlags & 0x3L;
        int textColor = 0;
        int strokeColor;
        int boxBackgroundColor;
        int accentColor;
        int hintColor;
        int errorColor;
        // A null scheme during a dirty pass leaves every color at 0, and that 0 is then applied to
        // text, hint, stroke, background, accent and error colors.
        if (schemeFlags != 0L && mColorScheme != null) {
            errorColor = mColorScheme.getErrorColor();
            strokeColor = mColorScheme.getInputBoxStrokeColor();
            boxBackgroundColor = mColorScheme.getInputBackgroundColor();
            textColor = mColorScheme.getPrimaryTextColor();
            accentColor = mColorScheme.getAccentColor();
            hintColor = mColorScheme.getHintColor();
        } else {
            strokeColor = 0;
            boxBackgroundColor = 0;
            hintColor = 0;
            errorColor = 0;
            accentColor = 0;
        }
        if (schemeFlags != 0L) {
            this.editText.setTextColor(textColor);
            this.editText.setHintTextColor(hintColor);
            // Stroke and accent go through the adapters, while box background and error color use
            // the TextInputLayout setters directly.
            mBindingComponent.getViewBindingAdapters().setInputLayoutStyle(this.tilEditText, strokeColor);
            mBindingComponent.getViewBindingAdapters().setInputLayoutColor(this.tilEditText, accentColor);
            this.tilEditText.setBoxBackgroundColor(boxBackgroundColor);
            // ColorStateList.valueOf wraps the single error color, so the same color is used in
            // every view state.
            this.tilEditText.setErrorTextColor(ColorStateList.valueOf(errorColor));
        }
    }

}
