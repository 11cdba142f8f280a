/*
 * Binds one delivery-method chip: a single text view shows the method's display name, with fill,
 * stroke and text colors chosen by whether the item reports itself selected. setItem and
 * setColorScheme mark their bits and request a rebind. executeBindings reads the selection, turns
 * it into one of two groups of color bits, fetches only the scheme colors that group needs and
 * applies them. Bit 0x8 is the full-refresh bit.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.lifecycle.ViewBindingAdapters;
import com.makane.sotcafe.R;
import com.elnevik.storefrontapp.data.checkout.models.DeliveryMethodInterface;
import com.elnevik.storefrontapp.data.store.models.EnumStoreMode;
import theme.ColorScheme;

public class DeliveryMethodItemBinding extends AbstractDeliveryMethodItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // one bit per variable, plus bits for the color reads each selection state needs
    private long mDirtyFlags = -1L;

    public DeliveryMethodItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One bound view is collected: the text view at index 0, which is also the root.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DeliveryMethodInterface item = mItem;
        ColorScheme colorScheme = mColorScheme;
        java.lang.String deliveryMethodName = null;
        boolean isSelected = false;

        // 0xd is item (0x1), scheme (0x4) or full refresh (0x8). A null item counts as unselected.
        if ((dirtyFlags & 0xdL) != 0) {
            if (item != null) {
                isSelected = item.isSelected();
            }
            if ((dirtyFlags & 0xdL) != 0) {
                // Selected requests the accent (0x20 and 0x80) and selected text (0x200);
                // unselected requests the unselected background (0x10), inactive (0x40) and
                // unselected text (0x100).
                if (isSelected) {
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x80L;
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
                    dirtyFlags |= 0x100L;
                }
            }
            // The name depends only on the item, so a scheme-only change (0x4) leaves
            // deliveryMethodName null, and the text is not reset below.
            if ((dirtyFlags & 0x9L) != 0) {
                if (item != null) {
                    deliveryMethodName = item.getDisplayName();
                }
            }
        }
        int colorSchemeAccent = 0;
        int colorSchemeSelectedText = 0;
        int colorSchemeUnselectedText = 0;
        int colorSchemeUnselectedBackground = 0;
        int colorSchemeInactive = 0;
        // 0x3f0 spans the six selection-derived bits. Each getter runs only if its bit was set, so
        // only colors for the current state are fetched.
        if ((dirtyFlags & 0x3f0L) != 0) {
            if (((dirtyFlags & 0xa0L) != 0) && (colorScheme != null)) {
                colorSchemeAccent = colorScheme.getAccentColor();
            }
            if (((dirtyFlags & 0x100L) != 0) && (colorScheme != null)) {
                colorSchemeUnselectedText = colorScheme.getUnselectedTextColor();
            }
            if (((dirtyFlags & 0x10L) != 0) && (colorScheme != null)) {
                colorSchemeUnselectedBackground = colorScheme.getUnselectedBackgroundColor();
            }
            if (((dirtyFlags & 0x40L) != 0) && (colorScheme != null)) {
                colorSchemeInactive = colorScheme.getInactiveColor();
            }
            if (((dirtyFlags & 0x200L) != 0) && (colorScheme != null)) {
                colorSchemeSelectedText = colorScheme.getSelectedTextColor();
            }
        }

        int txtDeliveryMethodTextColor = 0;
        int txtDeliveryMethodBackground = 0;
        int txtDeliveryMethodStroke = 0;
        // Example: a selected item gets fill and stroke both set to the accent, with the selected
        // text color. An unselected item gets the unselected background fill, the inactive stroke
        // and the unselected text color. With a null scheme all three are 0.
        if ((dirtyFlags & 0xdL) != 0) {
            if (isSelected) {
                txtDeliveryMethodBackground = colorSchemeAccent;
            } else {
                txtDeliveryMethodBackground = colorSchemeUnselectedBackground;
            }
            if (isSelected) {
                txtDeliveryMethodStroke = colorSchemeAccent;
            } else {
                txtDeliveryMethodStroke = colorSchemeInactive;
            }
            if (isSelected) {
                txtDeliveryMethodTextColor = colorSchemeSelectedText;
            } else {
                txtDeliveryMethodTextColor = colorSchemeUnselectedText;
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {
            this.txtDeliveryMethod.setTextColor(txtDeliveryMethodTextColor);
            // The fill and stroke go to the adapter with 10.0f, on any item, scheme or full
            // refresh.
            mBindingComponent.getViewBindingAdapters().setViewMargins(this.txtDeliveryMethod, txtDeliveryMethodBackground, txtDeliveryMethodStroke, 10.0f);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            TextViewBindingAdapter.setText(this.txtDeliveryMethod, deliveryMethodName);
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
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public void setItem(@Nullable DeliveryMethodInterface item) {
        this.mItem = item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(70);
        requestRebind();
    }

    @Override
    public void setColorScheme(@Nullable ColorScheme colorScheme) {
        this.mColorScheme = colorScheme;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(17);
        requestRebind();
    }

    @Override
    public void setStoreType(@Nullable EnumStoreMode storeType) {
        this.mStoreType = storeType;
    }

    private DeliveryMethodItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (com.google.android.material.textview.MaterialTextView) bindings[0]
        );
        // Fails early if no binding component was supplied, since executeBindings calls
        // getViewBindingAdapters on it.
        ensureBindingComponentIsNotNull(ViewBindingAdapters.class);
        this.txtDeliveryMethod.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();

    }
}
