/*
 * Binds a checkbox option row to a title, a price with currency, a flag that hides the price when
 * all options are free, and a color scheme. The title, color, free-flag, currency and price
 * setters each set one bit (0x8, 0x2, 0x4, 0x10, 0x20), and invalidateAll sets 0x40, which every
 * mask in executeBindings includes. executeBindings copies and clears the bits under the lock. It
 * then computes colors, price visibility and the formatted price only for the inputs that changed,
 * and pushes each result under the same mask.
 */
package app.databinding;

import android.graphics.drawable.ColorDrawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.lifecycle.ViewBindingAdapters;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textview.MaterialTextView;
import com.makane.sotcafe.R;
import androidx.databinding.adapters.TextViewBindingAdapter;
import theme.ColorScheme;

public class OptionCheckBoxBinding extends BaseOptionCheckBoxBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No views are located by id, so each view comes from its binding tag: index 0 is the root
     * ConstraintLayout, 1 the checkbox and 2 the price text.
     */
    private static final SparseIntArray sViewsWithIds = null;
    private final ConstraintLayout mboundView0;

    private static final int NUM_VIEWS = 3;
    private long mDirtyFlags = -1L;

    public OptionCheckBoxBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, NUM_VIEWS, sIncludes, sViewsWithIds));
    }
    private OptionCheckBoxBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (MaterialCheckBox) bindings[1]
            , (MaterialTextView) bindings[2]
            );
        // Fails early if ViewBindingAdapters is unavailable; here it is needed for
        // setCheckBoxColors.
        ensureBindingComponentIsNotNull(ViewBindingAdapters.class);
        this.checkBox.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.txtPrice.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the initial all-ones value with 0x40, so the first pass applies title,
                // price, visibility and colors, including null defaults.
                mDirtyFlags = 0x40L;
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
    public void setTitle(String Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(145);
        super.requestRebind();
    }
    @Override
    public void setPrice(String Price) {
        this.mPrice = Price;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(94);
        super.requestRebind();
    }
    @Override
    public void setAllOptionsFree(Boolean AllOptionsFree) {
        this.mAllOptionsFree = AllOptionsFree;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setCurrency(String Currency) {
        this.mCurrency = Currency;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(19);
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
    public void setSelected(Boolean IsSelected) {
        this.mIsSelected = IsSelected;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String priceText = null;
        ColorScheme mColorScheme = this.mColorScheme;
        Boolean mAllOptionsFree = this.mAllOptionsFree;
        String mTitle = this.mTitle;
        String mCurrency = this.mCurrency;
        String mPrice = this.mPrice;
        int backgroundColor;
        int accentColor;
        int checkBoxColor;
        // With a null scheme, the background, accent and checkbox colors fall back to 0 and are
        // still applied.
        if ((dirtyFlags & 0x42L) != 0L && mColorScheme != null) {
            backgroundColor = mColorScheme.getBackgroundColor();
            accentColor = mColorScheme.getAccentColor();
            checkBoxColor = mColorScheme.getCheckBoxTintColor();
        } else {
            checkBoxColor = 0;
            backgroundColor = 0;
            accentColor = 0;
        }
        long freeFlags = dirtyFlags & 0x44L;
        int priceVisibility;
        if (freeFlags != 0L) {
            // A null flag unboxes to false, which leaves the price visible.
            boolean allOptionsFree = ViewDataBinding.safeUnbox(mAllOptionsFree);
            if (freeFlags != 0L) {
                dirtyFlags |= allOptionsFree ? 0x100L : 0x80L;
            }
            // the price is hidden when every option is free
            if (allOptionsFree) {
                priceVisibility = View.GONE;
            } else {
                priceVisibility = View.VISIBLE;
            }
        } else {
            priceVisibility = View.VISIBLE;
        }
        long titleFlags = dirtyFlags & 0x48L;
        // The price text depends on both price and currency, so mask 0x70 covers either setter
        // plus a full refresh. For example, setCurrency alone sets 0x10: the string is reformatted
        // from the current price and currency, while title, colors and visibility are left
        // untouched.
        long priceFlags = dirtyFlags & 0x70L;
        if (priceFlags != 0L) {
            // Formats through a string resource that takes price and currency as its two
            // arguments, using the price view's resources.
            priceText = this.txtPrice.getResources().getString(R.string.custom_fields_price_holder, mPrice, mCurrency);
        }
        if (titleFlags != 0L) {
            // The title becomes the checkbox's own label; no separate title view exists.
            TextViewBindingAdapter.setText(this.checkBox, mTitle);
        }
        if ((dirtyFlags & 0x42L) != 0L) {
            // The accent color is used both by the checkbox adapter and for the price text, so a
            // scheme change updates them together.
            mBindingComponent.getViewBindingAdapters().setCheckBoxColors(this.checkBox, checkBoxColor, accentColor);
            this.mboundView0.setBackground(new ColorDrawable(backgroundColor));
            this.txtPrice.setTextColor(accentColor);
        }
        if (priceFlags != 0L) {
            TextViewBindingAdapter.setText(this.txtPrice, priceText);
        }
        if ((dirtyFlags & 0x44L) != 0L) {
            this.txtPrice.setVisibility(priceVisibility);
        }
    }

}
