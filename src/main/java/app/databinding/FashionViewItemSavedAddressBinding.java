/*
 * Shows one saved address row and marks it when chosen. Both inputs, the layout direction and the
 * selection, share one dirty bit 0x1: each setter stores its value and calls markDirty, and
 * executeBindings takes a snapshot of the flags, clears them, and re-applies the direction and the
 * mark together. The texts are plain views that callers fill themselves; this binding does not
 * write them.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.makane.sotcafe.R;

/** Binding of fashion_view_item_saved_address: a saved address (name, address, mobile), marked when chosen. */
public class FashionViewItemSavedAddressBinding extends ViewDataBinding {

    @NonNull
    public final TextView txtName;
    @NonNull
    public final TextView txtAddress;
    @NonNull
    public final TextView txtMobile;
    @NonNull
    public final ImageView imgSelected;

    /**
     * Defaults to false, so the row is laid out left to right until set.
     */
    private boolean isRtl;
    private boolean isSelected;
    /**
     * Starts at -1, so the first pass applies direction and selection even before any setter is
     * called.
     */
    private long mDirtyFlags = -1L;

    private FashionViewItemSavedAddressBinding(@NonNull View root) {
        super((DataBindingComponent) null, root, 0);
        this.txtName = root.findViewById(R.id.txtName);
        this.txtAddress = root.findViewById(R.id.txtAddress);
        this.txtMobile = root.findViewById(R.id.txtMobile);
        this.imgSelected = root.findViewById(R.id.imgSelected);
    }

    @NonNull
    public static FashionViewItemSavedAddressBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        return new FashionViewItemSavedAddressBinding(
                inflater.inflate(R.layout.fashion_view_item_saved_address, parent, attachToParent));
    }

    public boolean getIsRtl() {
        return isRtl;
    }

    /** Lays the row out right to left in a right-to-left language. */
    public void setIsRtl(boolean isRtl) {
        this.isRtl = isRtl;
        markDirty();
    }

    public boolean getIsSelected() {
        return isSelected;
    }

    /** Shows the chosen mark on the chosen address. */
    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
        markDirty();
    }

    /**
     * Shared by both setters; the single bit means either change re-applies everything in
     * executeBindings.
     */
    private void markDirty() {
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        // ORs in the same bit as the setters, which here has the same effect as assigning it.
        markDirty();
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
        if ((dirtyFlags & 0x1L) == 0) {
            return;
        }
        // Set on the root, so children left on the default inherited direction are mirrored with
        // it.
        getRoot().setLayoutDirection(isRtl ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        // INVISIBLE keeps the mark's space, so the texts do not shift when the selection changes.
        imgSelected.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
        // The root's selected state follows the same flag as the mark.
        getRoot().setSelected(isSelected);
    }
}
