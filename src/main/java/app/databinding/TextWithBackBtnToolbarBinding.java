/*
 * Keeps a toolbar's back button, title and action button in step with four values: a colour
 * scheme, the title text and whether each button shows. Each setter stores its value, sets its own
 * bit in mDirtyFlags (scheme 0x1, title 0x2, back 0x4, action 0x8) and asks ViewDataBinding for a
 * rebind. executeBindings later takes and clears those bits and writes only the views whose bit
 * was set. The constructor finds the three views by id in the root and marks all four bits, so the
 * first pass writes every value.
 */
package app.databinding;

import android.content.res.ColorStateList;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textview.MaterialTextView;
import com.makane.sotcafe.R;

import theme.ColorScheme;

/**
 * Binding of text_with_back_btn_toolbar (included by product_details): a back button, a title and an
 * action button; the title and icons take the scheme's title and icon colours.
 */
public class TextWithBackBtnToolbarBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatImageView btnBack;
    @NonNull
    public final MaterialTextView txtTitle;
    @NonNull
    public final AppCompatImageView btnAction;

    @Nullable
    private ColorScheme mColorScheme;
    @Nullable
    private String mTitle;
    private boolean mShowBackButton;
    private boolean mShowActionButton;
    /**
     * Starts with every bit set; the constructor's invalidateAll narrows it to the four bits in
     * use, 0xf.
     */
    private long mDirtyFlags = -1L;

    public TextWithBackBtnToolbarBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.btnBack = root.findViewById(R.id.btnBack);
        this.txtTitle = root.findViewById(R.id.txtTitle);
        this.btnAction = root.findViewById(R.id.btnAction);
        setRootTag(root);
        invalidateAll();
    }

    public void setColorScheme(@Nullable ColorScheme colorScheme) {
        this.mColorScheme = colorScheme;
        markDirty(0x1L);
    }

    public void setTitle(@Nullable String title) {
        this.mTitle = title;
        markDirty(0x2L);
    }

    public void setShowBackButton(boolean showBackButton) {
        this.mShowBackButton = showBackButton;
        markDirty(0x4L);
    }

    public void setShowActionButton(boolean showActionButton) {
        this.mShowActionButton = showActionButton;
        markDirty(0x8L);
    }

    /**
     * The bit is ORed under the lock, so setters called before one pass all survive: title and
     * then colour leave 0x3.
     */
    private void markDirty(long flag) {
        synchronized (this) {
            mDirtyFlags |= flag;
        }
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0xfL;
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
        // no BR ids without the binding compiler: variables are set through the setters
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Bits are taken and cleared under the lock, then views are written outside it; a setter
        // called during the pass sets its bit anew and gets another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // A null scheme still clears bit 0x1, so the colours stay as they were until a scheme is
        // set.
        if ((dirtyFlags & 0x1L) != 0 && mColorScheme != null) {
            txtTitle.setTextColor(mColorScheme.getTitleColor());
            ColorStateList iconTint = ColorStateList.valueOf(mColorScheme.getIconColor());
            btnBack.setImageTintList(iconTint);
            btnAction.setImageTintList(iconTint);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            txtTitle.setText(mTitle);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // GONE buttons take no room; both flags start false, so a button stays hidden until
            // its setter passes true.
            btnBack.setVisibility(mShowBackButton ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            btnAction.setVisibility(mShowActionButton ? View.VISIBLE : View.GONE);
        }
    }
}
