/*
 * Binds one order row from three independent inputs, each with its own dirty bit: colour scheme
 * 0x1, tracking visibility 0x2, formatted order 0x4. Each setter stores its value and calls
 * markDirty, which ORs in the bit and requests a rebind. executeBindings takes a snapshot of the
 * flags, clears them and updates only the views whose bit is set, so new order text does not
 * recolour the buttons and a new scheme does not rewrite the texts.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ordershistory.OrderHistoryFormatter;
import com.makane.sotcafe.R;
import theme.ColorScheme;

/** Binding of fashion_order_item_view: one order of the fashion history (number, date, state, total, reorder, track). */
public class FashionOrderItemViewBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout mainContainer;
    @NonNull
    public final TextView orderNumberTxt;
    @NonNull
    public final TextView dateTxt;
    @NonNull
    public final TextView stateTxt;
    @NonNull
    public final TextView totalTxt;
    @NonNull
    public final Button reorderBtn;
    @NonNull
    public final Button trackOrderBtn;

    @Nullable
    private ColorScheme mConfig;
    /**
     * Defaults to false, so the track button is hidden until true is set.
     */
    private boolean mIsTrackingVisible;
    @Nullable
    private OrderHistoryFormatter.FormattedOrder mFormattedOrder;
    /**
     * Starts at -1, so all three groups are applied on the first pass, including hiding the track
     * button while the flag is still false.
     */
    private long mDirtyFlags = -1L;

    /**
     * Private, so instances come only from inflate.
     */
    private FashionOrderItemViewBinding(@NonNull View root) {
        super((DataBindingComponent) null, root, 0);
        this.mainContainer = root.findViewById(R.id.mainContainer);
        this.orderNumberTxt = root.findViewById(R.id.orderNumberTxt);
        this.dateTxt = root.findViewById(R.id.dateTxt);
        this.stateTxt = root.findViewById(R.id.stateTxt);
        this.totalTxt = root.findViewById(R.id.totalTxt);
        this.reorderBtn = root.findViewById(R.id.reorderBtn);
        this.trackOrderBtn = root.findViewById(R.id.trackOrderBtn);
    }

    @NonNull
    public static FashionOrderItemViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        return new FashionOrderItemViewBinding(inflater.inflate(R.layout.fashion_order_item_view, parent, attachToParent));
    }

    /** The store's colours: the buttons' text takes its primary colour. */
    public void setConfig(@Nullable ColorScheme config) {
        this.mConfig = config;
        markDirty(0x1L);
    }

    public void setIsTrackingVisible(boolean isTrackingVisible) {
        this.mIsTrackingVisible = isTrackingVisible;
        markDirty(0x2L);
    }

    public void setFormattedOrder(@Nullable OrderHistoryFormatter.FormattedOrder formattedOrder) {
        this.mFormattedOrder = formattedOrder;
        markDirty(0x4L);
    }

    /**
     * Bits accumulate until the next pass: setConfig then setFormattedOrder before it leaves 0x5,
     * and both groups are bound together.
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
            // 0x7 is all three bits, so the next pass re-applies colours, visibility and texts.
            mDirtyFlags = 0x7L;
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
        // No variables are registered by id; values must go through the typed setters.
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
        // With a null scheme the buttons keep their current colours, yet the bit is still cleared,
        // so a later non-null setConfig is needed to recolour them.
        if ((dirtyFlags & 0x1L) != 0 && mConfig != null) {
            reorderBtn.setTextColor(mConfig.getPrimaryColor());
            trackOrderBtn.setTextColor(mConfig.getPrimaryColor());
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // GONE frees the button's space rather than leaving a gap.
            trackOrderBtn.setVisibility(mIsTrackingVisible ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // The local copy makes the four reads below use one order even if the field is
            // replaced meanwhile.
            OrderHistoryFormatter.FormattedOrder order = mFormattedOrder;
            // A null order blanks all four texts.
            orderNumberTxt.setText(order == null ? null : order.getNumber());
            dateTxt.setText(order == null ? null : order.getDate());
            stateTxt.setText(order == null ? null : order.getState());
            totalTxt.setText(order == null ? null : order.getTotal());
        }
    }
}
