/*
 * Binds one priced radio option: a title on the radio button, a formatted price and currency in a
 * second text view, colours from a ColorScheme, and a flag that hides the price. Five setters each
 * own one dirty bit (0x2 scheme, 0x4 all-free flag, 0x8 title, 0x10 currency, 0x20 price), and
 * invalidateAll owns 0x40. executeBindings tests masks that combine these bits, so each view is
 * rewritten only when one of its own inputs changed. Price and currency share a mask because both
 * feed one formatted string.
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
import app.lifecycle.ViewBindingAdapters;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.textview.MaterialTextView;
import com.makane.sotcafe.R;
import theme.ColorScheme;

public class RadioFieldBindingImpl extends RadioFieldBinding {

@Nullable
private static final ViewDataBinding.IncludedLayouts sIncludes = null;
@Nullable
private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Starts with all bits set so the first pass runs every binding.
     */
    private long mDirtyFlags = -1L;

    public RadioFieldBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: slot 0 holds the root, 1 the radio button and 2 the price text.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private RadioFieldBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        super(bindingComponent, root, 0
            , (MaterialRadioButton) bindings[1]
            , (MaterialTextView) bindings[2]
            );
    // Fails at construction without ViewBindingAdapters, which colours the radio button.
    ensureBindingComponentIsNotNull(ViewBindingAdapters.class);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.radio.setTag(null);
        this.txtPrice.setTag(null);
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
        java.lang.Boolean allOptionsFree = mAllOptionsFree;
        java.lang.String title = mTitle;
        java.lang.String currency = mCurrency;
        java.lang.String price = mPrice;
        int checkedColor = 0;
        boolean allOptionsFreeGetValue = false;
        int priceTVVisibility = 0;
        int backgroundColor = 0;
        java.lang.String priceAndStringAndCurrency = null;
        int uncheckedColor = 0;

        // With a null scheme all three colours stay 0. The background and price text become
        // transparent, and the button adapter receives 0 for both colours.
        if ((dirtyFlags & 0x42L) != 0) {
                if (colorScheme != null) {
                    backgroundColor = colorScheme.getBackgroundColor();
                    checkedColor = colorScheme.getAccentColor();
                    uncheckedColor = colorScheme.getUncheckedColor();
                }
        }
        // A null flag unboxes to false, so the price stays visible until the flag is set to true.
        if((dirtyFlags & 0x44L) != 0) {
             allOptionsFreeGetValue = ViewDataBinding.safeUnbox(allOptionsFree);
            if((dirtyFlags & 0x44L) != 0) {
                    if(allOptionsFreeGetValue) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
            }
                // the price is hidden when every option is free
                if(allOptionsFreeGetValue) {
                    priceTVVisibility = android.view.View.GONE;
                }
                else {
                    priceTVVisibility = android.view.View.VISIBLE;
                }
        }
        // Mask 0x70 joins price, currency and invalidate, so changing either half re-formats the
        // whole string with the other's current value. For example, setCurrency alone sets 0x10,
        // the string is rebuilt from the stored price and the new currency, and the title, colours
        // and visibility are left untouched.
        if ((dirtyFlags & 0x70L) != 0) {
                priceAndStringAndCurrency = this.txtPrice.getResources().getString(R.string.custom_fields_price_holder, price, currency);
        }
        if ((dirtyFlags & 0x42L) != 0) {
            this.rootLayout.setBackground(new ColorDrawable(backgroundColor));
            this.mBindingComponent.getViewBindingAdapters().setRadioButtonColors(this.radio, uncheckedColor, checkedColor);
            // The price text uses the same accent colour that the button gets for its checked
            // state.
            this.txtPrice.setTextColor(checkedColor);
        }
        if ((dirtyFlags & 0x48L) != 0) {
            // The title is the radio button's own text; there is no separate label view.
            TextViewBindingAdapter.setText(this.radio, title);
        }
        if ((dirtyFlags & 0x70L) != 0) {
            TextViewBindingAdapter.setText(this.txtPrice, priceAndStringAndCurrency);
        }
        if ((dirtyFlags & 0x44L) != 0) {
            this.txtPrice.setVisibility(priceTVVisibility);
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
            // Bit 0x40 is part of every mask tested in executeBindings, so this alone forces a
            // full pass.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public void setAllOptionsFree(@Nullable java.lang.Boolean AllOptionsFree) {
        this.mAllOptionsFree = AllOptionsFree;
        // The bit is set before the rebind is scheduled, so the scheduled pass is sure to see this
        // change.
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(6);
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
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(145);
        super.requestRebind();
    }
    @Override
    public void setPrice(@Nullable java.lang.String Price) {
        this.mPrice = Price;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(94);
        super.requestRebind();
    }
    @Override
    public void setCurrency(@Nullable java.lang.String Currency) {
        this.mCurrency = Currency;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

}
