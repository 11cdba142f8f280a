/*
 * Colours the tax sheet from a ColorScheme. The constructor passes the views found by id to the
 * TaxSummaryBinding parent, tags the root and marks everything dirty, and setColorScheme stores
 * the scheme and requests a rebind. executeBindings then paints the handle, background, label and
 * button in the scheme's primary colour. The value view is handed to the parent but is not
 * coloured here.
 */
package app.databinding;

import android.content.res.ColorStateList;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.makane.sotcafe.R;

import theme.ColorScheme;

/** Binding of tax_summary: the sheet's handle, label and button take the store's primary colour. */
public class TaxSummaryBindingImpl extends TaxSummaryBinding {

    private long mDirtyFlags = -1L;

    public TaxSummaryBindingImpl(@NonNull View root) {
        super((DataBindingComponent) null, root, 0,
                root.findViewById(R.id.btnTax), root.findViewById(R.id.txtLabel), root.findViewById(R.id.txtValue),
                root.findViewById(R.id.viewBackground), root.findViewById(R.id.viewHandle));
        // Tagging the root lets DataBindingUtil.getBinding find this binding again from its view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setColorScheme(@Nullable ColorScheme colorScheme) {
        this.mColorScheme = colorScheme;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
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
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ColorScheme colorScheme = mColorScheme;
        // With no scheme set the pass does nothing, and the views keep the colours they have. The
        // flags are already cleared by then, so a later setColorScheme is what colours them.
        if ((dirtyFlags & 0x1L) == 0 || colorScheme == null) {
            return;
        }
        int color = colorScheme.getPrimaryColor();
        viewHandle.setBackgroundColor(color);
        viewBackground.setBackgroundColor(color);
        txtLabel.setTextColor(color);
        btnTax.setBackgroundTintList(ColorStateList.valueOf(color));
    }
}
