/*
 * Binds one address row: a name, a formatted mobile number, an address, a selection state and a
 * color scheme go into the row's text views, arrow image, radio button and root container. Each
 * setter stores its value, ORs its own bit into mDirtyFlags under the object's lock and requests a
 * rebind. executeBindings later takes and clears those bits in one step and updates only the views
 * whose mask overlaps them. Bit 0x40 is the full-refresh bit and appears in every mask, so
 * invalidateAll repaints everything. Selection drives both the radio's checked state and the
 * root's stroke color.
 */
package app.databinding;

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

public class AddressItemBinding extends AbstractAddressItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Only the container needs an id-based lookup; it maps to index 6 of the bindings array,
        // which the private constructor casts to a FrameLayout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.container, 6);
    }

    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    // one bit per variable, plus bits for derived values
    private long mDirtyFlags = -1L;

    public AddressItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven bound views, indices 0 to 6, are collected from the layout before the private
        // constructor casts them into fields.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot is taken and cleared under the same lock the setters use, so a setter that
        // runs during this bind sets its bit in the fresh field and causes another pass instead of
        // being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Boolean showSelection = mShowSelection;
        java.lang.Boolean isSelected = mIsSelected;
        java.lang.String name = mName;
        java.lang.String mobile = mMobile;
        java.lang.String address = mAddress;
        ColorScheme colorScheme = mColorScheme;

        int arrowImgVisibility = 0;
        boolean showSelectionSafeUnboxShowSelection = false;
        int radioOptionVisibility = 0;
        boolean isSelectedSafeUnboxIsSelected = false;
        int colorSchemeCardBackground = 0;
        int mboundView0Stroke = 0;
        int colorSchemeTitleText = 0;
        int colorSchemeAccent = 0;
        int colorSchemeInactive = 0;
        int colorSchemeIconTint = 0;
        int colorSchemeSecondaryText = 0;
        java.lang.String mobileTextAndroidStringAddressMobileNumberMobile = null;

        // 0x41 is showSelection (0x1) or full refresh (0x40). A null showSelection unboxes to
        // false, so the arrow shows and the radio hides; true reverses that.
        if ((dirtyFlags & 0x41L) != 0) {
            // read safeUnbox(showSelection)
            showSelectionSafeUnboxShowSelection = ViewDataBinding.safeUnbox(showSelection);
            if ((dirtyFlags & 0x41L) != 0) {
                if (showSelectionSafeUnboxShowSelection) {
                    dirtyFlags |= 0x100L;
                    dirtyFlags |= 0x400L;
                } else {
                    dirtyFlags |= 0x80L;
                    dirtyFlags |= 0x200L;
                }
            }
            // read safeUnbox(showSelection) ? GONE : VISIBLE
            arrowImgVisibility = ((showSelectionSafeUnboxShowSelection) ? (View.GONE) : (View.VISIBLE));
            // read safeUnbox(showSelection) ? VISIBLE : GONE
            radioOptionVisibility = ((showSelectionSafeUnboxShowSelection) ? (View.VISIBLE) : (View.GONE));
        }
        // 0x62 covers isSelected (0x2), colorScheme (0x20) and full refresh. The card background
        // is read on every such pass because the root fill and the unselected stroke both use it,
        // while the text and radio colors are read only when the scheme itself is dirty (0x60).
        if ((dirtyFlags & 0x62L) != 0) {
            // read safeUnbox(isSelected)
            isSelectedSafeUnboxIsSelected = ViewDataBinding.safeUnbox(isSelected);
            if ((dirtyFlags & 0x62L) != 0) {
                // A selected row sets 0x1000, which the block further down uses to load the accent
                // for the stroke.
                if (isSelectedSafeUnboxIsSelected) {
                    dirtyFlags |= 0x1000L;
                } else {
                    dirtyFlags |= 0x800L;
                }
            }
            if (colorScheme != null) {
                colorSchemeCardBackground = colorScheme.getCardBackgroundColor();
            }
            if (((dirtyFlags & 0x60L) != 0) && (colorScheme != null)) {
                colorSchemeTitleText = colorScheme.getTitleTextColor();
                colorSchemeAccent = colorScheme.getAccentColor();
                colorSchemeInactive = colorScheme.getInactiveColor();
                colorSchemeIconTint = colorScheme.getIconTintColor();
                colorSchemeSecondaryText = colorScheme.getSecondaryTextColor();
            }
        }

        // The mobile number is formatted through the address_mobile_number string resource, using
        // the mobile view's own resources.
        if ((dirtyFlags & 0x48L) != 0) {
            // read @string/address_mobile_number(mobile)
            mobileTextAndroidStringAddressMobileNumberMobile = mobileText.getResources().getString(R.string.address_mobile_number, mobile);
        }
        // Example: setIsSelected(true) alone leaves dirtyFlags at 0x2, so the 0x60 read above is
        // skipped and colorSchemeAccent is still 0 at this point; the 0x1000 bit set earlier makes
        // this branch load it.
        if ((dirtyFlags & 0x1000L) != 0) {
            // the selected stroke needs the accent color even when only the selection changed
            if (colorScheme != null) {
                colorSchemeAccent = colorScheme.getAccentColor();
            }
        }

        // The stroke is the accent when selected and the card background otherwise, so an
        // unselected row's stroke equals its fill. With a null scheme both stay 0.
        if ((dirtyFlags & 0x62L) != 0) {
            if (isSelectedSafeUnboxIsSelected) {
                mboundView0Stroke = colorSchemeAccent;
            } else {
                mboundView0Stroke = colorSchemeCardBackground;
            }
        }
        if ((dirtyFlags & 0x50L) != 0) {
            TextViewBindingAdapter.setText(this.addressText, address);
        }
        // These colors are applied only on a scheme change or full refresh; a null scheme paints
        // each of them with 0. The radio gets its inactive and accent colors through the
        // component's ViewBindingAdapters.
        if ((dirtyFlags & 0x60L) != 0) {
            this.addressText.setTextColor(colorSchemeSecondaryText);
            mBindingComponent.getViewBindingAdapters().setImageStrokeColor(this.arrowImg, colorSchemeIconTint);
            this.mobileText.setTextColor(colorSchemeTitleText);
            this.nameText.setTextColor(colorSchemeTitleText);
            mBindingComponent.getViewBindingAdapters().setRadioButtonColors(this.radioOption, colorSchemeInactive, colorSchemeAccent);
        }
        if ((dirtyFlags & 0x41L) != 0) {
            this.arrowImg.setVisibility(arrowImgVisibility);
            this.radioOption.setVisibility(radioOptionVisibility);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            // This runs on a selection or scheme change, because the stroke depends on both; the
            // root receives the card background, the chosen stroke and 0f.
            mBindingComponent.getViewBindingAdapters().setViewMargins(this.mboundView0, colorSchemeCardBackground, mboundView0Stroke, 0f);
        }
        if ((dirtyFlags & 0x48L) != 0) {
            TextViewBindingAdapter.setText(this.mobileText, mobileTextAndroidStringAddressMobileNumberMobile);
        }
        if ((dirtyFlags & 0x44L) != 0) {
            TextViewBindingAdapter.setText(this.nameText, name);
        }
        if ((dirtyFlags & 0x42L) != 0) {
            // The checked state follows isSelected; null unboxes to false, so the button stays
            // unchecked.
            CompoundButtonBindingAdapter.setChecked(this.radioOption, isSelectedSafeUnboxIsSelected);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including the lone 0x40 left by invalidateAll, means views are out of
            // date until the next executeBindings clears the field.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This replaces the field rather than ORing into it: 0x40 alone is enough because
            // every mask in executeBindings includes it.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public void setAddress(@Nullable String address) {
        // Setters share one pattern: store the value, set their own bit (address is 0x10, used
        // only by the 0x50 mask) under the lock, notify the property id, then request a rebind.
        // Views change only when executeBindings runs.
        this.mAddress = address;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(1);
        requestRebind();
    }

    @Override
    public void setIsSelected(@Nullable Boolean isSelected) {
        // Bit 0x2 feeds the 0x62 stroke and root mask and the 0x42 checked-state mask.
        this.mIsSelected = isSelected;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(65);
        requestRebind();
    }

    @Override
    public void setColorScheme(@Nullable ColorScheme colorScheme) {
        // Bit 0x20 sits in both 0x62 and 0x60, so a scheme change reapplies every color, including
        // the root fill and stroke.
        this.mColorScheme = colorScheme;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(17);
        requestRebind();
    }

    @Override
    public void setShowSelection(@Nullable Boolean showSelection) {
        // Bit 0x1 affects only the arrow and radio visibility.
        this.mShowSelection = showSelection;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(136);
        requestRebind();
    }

    @Override
    public void setName(@Nullable String name) {
        this.mName = name;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(77);
        requestRebind();
    }

    @Override
    public void setMobile(@Nullable String mobile) {
        this.mMobile = mobile;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(74);
        requestRebind();
    }

    private AddressItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // The mapped views are cast into the base class fields by index: 3 address, 4 arrow, 6
        // container, 2 mobile, 1 name and 5 radio. Index 0, the root ConstraintLayout, is kept in
        // this class.
        super(bindingComponent, root, 0
                , (com.google.android.material.textview.MaterialTextView) bindings[3]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
                , (android.widget.FrameLayout) bindings[6]
                , (com.google.android.material.textview.MaterialTextView) bindings[2]
                , (com.google.android.material.textview.MaterialTextView) bindings[1]
                , (com.google.android.material.radiobutton.MaterialRadioButton) bindings[5]
        );
        // Fails early if no binding component was supplied, since executeBindings calls
        // getViewBindingAdapters on it.
        ensureBindingComponentIsNotNull(ViewBindingAdapters.class);
        this.addressText.setTag(null);
        this.arrowImg.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mobileText.setTag(null);
        this.nameText.setTag(null);
        this.radioOption.setTag(null);
        // Stores this binding on the root under R.id.dataBinding so it can be retrieved from the
        // view.
        root.setTag(R.id.dataBinding, this);
        // Schedules the first full bind with only the 0x40 bit set.
        invalidateAll();

    }
}
