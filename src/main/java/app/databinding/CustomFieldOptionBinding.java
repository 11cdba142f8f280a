/*
 * Binds one selectable option row: a title, a price formatted with a currency, a radio button for
 * the selection, and color-scheme colors on the root background, the texts and the radio. Setters
 * record a value, mark their bit in mDirtyFlags under the lock and request a rebind.
 * executeBindings takes and clears the bits and refreshes only the views whose mask they touch.
 * Bit 0x40 is the full-refresh bit present in every mask, and when all options are free the price
 * view is hidden.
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
import com.makane.sotcafe.R;
import theme.ColorScheme;

public class CustomFieldOptionBinding extends AbstractCustomFieldOptionBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final ConstraintLayout mboundView0;
    // one bit per variable, plus bits for derived values
    private long mDirtyFlags = -1L;

    public CustomFieldOptionBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Four bound views, indices 0 to 3, are collected; no id lookups are supplied.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot is taken and cleared under the setters' lock, so a change made during the
        // bind is kept for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean isSelected = mIsSelected;
        ColorScheme colorScheme = mColorScheme;
        java.lang.Boolean allOptionsFree = mAllOptionsFree;
        java.lang.String title = mTitle;
        java.lang.String currency = mCurrency;
        java.lang.String price = mPrice;

        boolean isSelectedSafeUnboxIsSelected = false;
        int colorSchemeAccent = 0;
        int colorSchemeTitleText = 0;
        int colorSchemeInactive = 0;
        int colorSchemeBackground = 0;
        java.lang.String txtPriceAndroidStringCustomFieldsPriceHolderPriceCurrency = null;
        int allOptionsFreeViewGONEViewVISIBLE = 0;

        // 0x41 is isSelected or full refresh; null unboxes to false.
        if ((dirtyFlags & 0x41L) != 0) {
            // read safeUnbox(isSelected)
            isSelectedSafeUnboxIsSelected = ViewDataBinding.safeUnbox(isSelected);
        }
        // Scheme colors are read only on a scheme change (0x2) or full refresh. With a null scheme
        // they stay 0, and the root gets a ColorDrawable of color 0.
        if (((dirtyFlags & 0x42L) != 0) && (colorScheme != null)) {
            colorSchemeBackground = colorScheme.getBackgroundColor();
            colorSchemeTitleText = colorScheme.getTitleTextColor();
            colorSchemeAccent = colorScheme.getAccentColor();
            colorSchemeInactive = colorScheme.getInactiveColor();
        }

        // 0x44 is allOptionsFree or full refresh. True hides the price (GONE); false or null shows
        // it.
        if ((dirtyFlags & 0x44L) != 0) {
            // read safeUnbox(allOptionsFree)
            boolean allOptionsFreeSafeUnboxAllOptionsFree = ViewDataBinding.safeUnbox(allOptionsFree);
            if ((dirtyFlags & 0x44L) != 0) {
                if (allOptionsFreeSafeUnboxAllOptionsFree) {
                    dirtyFlags |= 0x100L;
                } else {
                    dirtyFlags |= 0x80L;
                }
            }
            // read safeUnbox(allOptionsFree) ? GONE : VISIBLE
            allOptionsFreeViewGONEViewVISIBLE = ((allOptionsFreeSafeUnboxAllOptionsFree) ? (View.GONE) : (View.VISIBLE));
        }

        // 0x70 joins currency (0x10), price (0x20) and full refresh, because the price text is
        // built from both through custom_fields_price_holder. Example: setCurrency alone gives
        // 0x10, and 0x10 & 0x70 is nonzero, so the text is rebuilt with the current price as well.
        if ((dirtyFlags & 0x70L) != 0) {
            // read @string/custom_fields_price_holder(price, currency)
            txtPriceAndroidStringCustomFieldsPriceHolderPriceCurrency = txtPrice.getResources().getString(R.string.custom_fields_price_holder, price, currency);
        }
        if ((dirtyFlags & 0x42L) != 0) {
            // A new ColorDrawable is made on each scheme change. The price text takes the accent
            // color, and the radio takes its inactive and accent colors through
            // ViewBindingAdapters.
            this.mboundView0.setBackground(new ColorDrawable(colorSchemeBackground));
            mBindingComponent.getViewBindingAdapters().setRadioButtonColors(this.radioOption, colorSchemeInactive, colorSchemeAccent);
            this.txtPrice.setTextColor(colorSchemeAccent);
            this.txtTitle.setTextColor(colorSchemeTitleText);
        }
        if ((dirtyFlags & 0x41L) != 0) {
            // The checked state follows isSelected; null leaves the button unchecked.
            CompoundButtonBindingAdapter.setChecked(this.radioOption, isSelectedSafeUnboxIsSelected);
        }
        if ((dirtyFlags & 0x70L) != 0) {
            TextViewBindingAdapter.setText(this.txtPrice, txtPriceAndroidStringCustomFieldsPriceHolderPriceCurrency);
        }
        if ((dirtyFlags & 0x44L) != 0) {
            // Visibility is set apart from the text, so a hidden price still has its text
            // refreshed when price or currency changes.
            this.txtPrice.setVisibility(allOptionsFreeViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x48L) != 0) {
            TextViewBindingAdapter.setText(this.txtTitle, title);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setIsSelected(@Nullable Boolean isSelected) {
        // Setters share one pattern: store the value, set their bit (isSelected is 0x1) under the
        // lock, notify the property id and request a rebind.
        this.mIsSelected = isSelected;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(65);
        requestRebind();
    }

    @Override
    public void setColorScheme(@Nullable ColorScheme colorScheme) {
        this.mColorScheme = colorScheme;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(17);
        requestRebind();
    }

    @Override
    public void setAllOptionsFree(@Nullable Boolean allOptionsFree) {
        this.mAllOptionsFree = allOptionsFree;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(6);
        requestRebind();
    }

    @Override
    public void setTitle(@Nullable java.lang.String title) {
        // Title's bit 0x8 appears only in the 0x48 mask, so a title change rewrites just the title
        // text.
        this.mTitle = title;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(145);
        requestRebind();
    }

    @Override
    public void setCurrency(@Nullable java.lang.String currency) {
        this.mCurrency = currency;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(19);
        requestRebind();
    }

    @Override
    public void setPrice(@Nullable java.lang.String price) {
        this.mPrice = price;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(94);
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only the 0x40 bit is needed because every mask in executeBindings includes it.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    private CustomFieldOptionBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // The mapped views are cast by index: 3 radio, 2 price and 1 title. Index 0, the root
        // ConstraintLayout, is kept in this class.
        super(bindingComponent, root, 0
                , (com.google.android.material.radiobutton.MaterialRadioButton) bindings[3]
                , (com.google.android.material.textview.MaterialTextView) bindings[2]
                , (com.google.android.material.textview.MaterialTextView) bindings[1]
        );
        // Fails early if no binding component was supplied, since executeBindings calls
        // getViewBindingAdapters on it.
        ensureBindingComponentIsNotNull(ViewBindingAdapters.class);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.radioOption.setTag(null);
        this.txtPrice.setTag(null);
        this.txtTitle.setTag(null);
        // Stores this binding on the root under R.id.dataBinding, then schedules the first full
        // bind.
        root.setTag(R.id.dataBinding, this);
        invalidateAll();

    }
}
