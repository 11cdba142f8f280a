/*
 * Binds a coupon-code section to three inputs: an expanded flag, a color scheme and an error
 * message. Each setter stores its value, ORs in its own bit (0x1, 0x2 or 0x4), notifies property
 * listeners and requests a rebind. invalidateAll sets 0x8, which every mask in executeBindings
 * includes. executeBindings copies and clears the bits under the lock, then applies only the view
 * updates whose mask matches. Styling goes through the ViewBindingAdapters supplied by the binding
 * component.
 */
package app.databinding;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.lifecycle.ViewBindingAdapters;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;
import com.makane.sotcafe.R;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.adapters.TextViewBindingAdapter;
import theme.ColorScheme;

import net.cachapa.expandablelayout.ExpandableLayout;

public class CouponCodeBinding extends BaseCouponCodeBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The layout title is found by its resource id rather than a binding tag, so this entry
        // puts it at index 8 of the bindings array. That is the slot passed to the base class as
        // the ConstraintLayout, and NUM_VIEWS of 9 covers indices 0 through 8.
        sViewsWithIds.put(R.id.layoutTitle, 8);
    }
    private final ConstraintLayout mboundView0;
    private final AppCompatImageView mboundView2;

    private static final int NUM_VIEWS = 9;
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x8 before
     * any binding runs.
     */
    private long mDirtyFlags = -1L;

    public CouponCodeBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, NUM_VIEWS, sIncludes, sViewsWithIds));
    }
    private CouponCodeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextInputEditText) bindings[6]
            , (MaterialTextView) bindings[5]
            , (View) bindings[4]
            , (ExpandableLayout) bindings[3]
            , (ConstraintLayout) bindings[8]
            , (MaterialTextView) bindings[1]
            , (MaterialTextView) bindings[7]
            );
        // Fails early if the binding component cannot supply ViewBindingAdapters, which
        // executeBindings needs for the border, margins, icon tint, expansion and arrow image.
        ensureBindingComponentIsNotNull(ViewBindingAdapters.class);
        // Clearing the tags removes the binding markers that mapBindings used to locate each view.
        this.couponCodeEditText.setTag(null);
        this.couponCodeTxt.setTag(null);
        this.divider.setTag(null);
        this.layoutExpandable.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (AppCompatImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.titleTxt.setTag(null);
        this.txtError.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any remaining bit, whether from a setter or from invalidateAll, counts as pending
            // until executeBindings resets the field to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setExpanded(Boolean IsExpanded) {
        this.mIsExpanded = IsExpanded;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }
    @Override
    public void setColorScheme(ColorScheme ColorScheme) {
        this.mColorScheme = ColorScheme;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    @Override
    public void setError(String Error) {
        this.mError = Error;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setter running during this pass sets a
            // fresh bit and schedules another rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Boolean mIsExpanded = this.mIsExpanded;
        ColorScheme mColorScheme = this.mColorScheme;
        String mError = this.mError;
        long expandFlags = dirtyFlags & 0x9L;
        boolean isExpanded;
        Drawable arrowDrawable;
        if (expandFlags != 0L) {
            // A null flag unboxes to false, so setExpanded(null) collapses the section and selects
            // R.drawable.ic_arrow_down.
            isExpanded = ViewDataBinding.safeUnbox(mIsExpanded);
            if (expandFlags != 0L) {
                dirtyFlags |= isExpanded ? 0x80L : 0x40L;
            }
            arrowDrawable = AppCompatResources.getDrawable(this.mboundView2.getContext(), isExpanded ? R.drawable.ic_arrow_up : R.drawable.ic_arrow_down);
        } else {
            arrowDrawable = null;
            isExpanded = false;
        }
        int textColor;
        int accentColor;
        int dividerColor;
        int inputBorderColor;
        int cardBackgroundColor;
        int iconTintColor;
        // Colors are read only when the scheme or a full refresh is dirty. With a null scheme
        // every color stays 0 and is still applied below.
        if ((dirtyFlags & 0xaL) != 0L && mColorScheme != null) {
            textColor = mColorScheme.getPrimaryTextColor();
            accentColor = mColorScheme.getAccentColor();
            inputBorderColor = mColorScheme.getInputBorderColor();
            cardBackgroundColor = mColorScheme.getCardBackgroundColor();
            iconTintColor = mColorScheme.getIconTintColor();
            dividerColor = mColorScheme.getDividerColor();
        } else {
            textColor = 0;
            dividerColor = 0;
            cardBackgroundColor = 0;
            iconTintColor = 0;
            accentColor = 0;
            inputBorderColor = 0;
        }
        long errorFlags = dirtyFlags & 0xcL;
        int errorVisibility;
        if (errorFlags != 0L) {
            // A null error hides the text with GONE, and any other value shows it. For example,
            // setError alone sets 0x4, so only mask 0xc matches and only the error text and its
            // visibility change.
            boolean hasError = mError != null;
            if (errorFlags != 0L) {
                dirtyFlags |= hasError ? 0x20L : 0x10L;
            }
            errorVisibility = hasError ? View.VISIBLE : View.GONE;
        } else {
            errorVisibility = View.VISIBLE;
        }
        if ((0xaL & dirtyFlags) != 0L) {
            mBindingComponent.getViewBindingAdapters().setViewBorder(this.couponCodeEditText, inputBorderColor, 10.0F);
            this.couponCodeTxt.setTextColor(textColor);
            this.divider.setBackground(new ColorDrawable(dividerColor));
            mBindingComponent.getViewBindingAdapters().setViewMargins(this.mboundView0, cardBackgroundColor, dividerColor, 10.0F);
            mBindingComponent.getViewBindingAdapters().setImageStrokeColor(this.mboundView2, iconTintColor);
            this.titleTxt.setTextColor(textColor);
            this.txtError.setTextColor(accentColor);
        }
        if ((0x9L & dirtyFlags) != 0L) {
            // The expansion state and the arrow drawable come from the same isExpanded value, so
            // the arrow direction follows the layout's state.
            mBindingComponent.getViewBindingAdapters().setExpanded(this.layoutExpandable, isExpanded);
            mBindingComponent.getViewBindingAdapters().loadImage(this.mboundView2, arrowDrawable, 0.0F, 0.0F, 0, false, 0.0F, null, null);
        }
        if ((dirtyFlags & 0xcL) != 0L) {
            TextViewBindingAdapter.setText(this.txtError, mError);
            this.txtError.setVisibility(errorVisibility);
        }
    }

}
