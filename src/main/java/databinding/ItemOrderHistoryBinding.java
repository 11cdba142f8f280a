/*
 * Binds one order row of the history list through ViewDataBinding's deferred rebinding. Each of
 * the two setters stores a value and marks one dirty bit, requestRebind schedules a pass, and
 * executeBindings later writes only the views whose bit is set. Bit 0x1 covers the formatted
 * order's four texts and bit 0x2 the track button's visibility. The reorder button and copyImg are
 * only looked up here.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ordershistory.OrderHistoryFormatter;
import com.makane.sotcafe.R;

/** Binding of item_order_history: one order of the standard history (number and copy, date, state, total, reorder, track). */
public class ItemOrderHistoryBinding extends ViewDataBinding {

    @NonNull
    public final TextView orderNumberTxt;
    @NonNull
    public final TextView copyImg;
    @NonNull
    public final TextView dateTxt;
    @NonNull
    public final TextView stateTxt;
    @NonNull
    public final TextView totalTxt;
    @NonNull
    public final Button btnReorder;
    @NonNull
    public final Button btnTrackOrder;

    @Nullable
    private OrderHistoryFormatter.FormattedOrder mFormattedOrder;
    private boolean mIsTrackingVisible;
    /**
     * -1L has every bit set, so the first binding pass writes both groups of views, and
     * hasPendingBindings is true right after inflation.
     */
    private long mDirtyFlags = -1L;

    private ItemOrderHistoryBinding(@NonNull View root) {
        super((DataBindingComponent) null, root, 0);
        this.orderNumberTxt = root.findViewById(R.id.orderNumberTxt);
        this.copyImg = root.findViewById(R.id.copyImg);
        this.dateTxt = root.findViewById(R.id.dateTxt);
        this.stateTxt = root.findViewById(R.id.stateTxt);
        this.totalTxt = root.findViewById(R.id.totalTxt);
        this.btnReorder = root.findViewById(R.id.btnReorder);
        this.btnTrackOrder = root.findViewById(R.id.btnTrackOrder);
    }

    @NonNull
    public static ItemOrderHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        return new ItemOrderHistoryBinding(inflater.inflate(R.layout.item_order_history, parent, attachToParent));
    }

    public void setFormattedOrder(@Nullable OrderHistoryFormatter.FormattedOrder formattedOrder) {
        this.mFormattedOrder = formattedOrder;
        markDirty(0x1L);
    }

    public void setIsTrackingVisible(boolean isTrackingVisible) {
        this.mIsTrackingVisible = isTrackingVisible;
        markDirty(0x2L);
    }

    private void markDirty(long flag) {
        synchronized (this) {
            // OR-ing keeps a bit already set by the other setter, so when both setters run before
            // the pass, both groups get bound.
            mDirtyFlags |= flag;
        }
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x3L;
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
        // No variable ids are handled, so data goes in only through the typed setters; returning
        // false tells the caller the id was not used.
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
            // Reading and clearing the flags under the lock means a setter called during the pass
            // marks its bit again, and that value is bound on the next pass rather than lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            OrderHistoryFormatter.FormattedOrder order = mFormattedOrder;
            // A null order blanks all four texts instead of leaving the previous order's values.
            orderNumberTxt.setText(order == null ? null : order.getNumber());
            dateTxt.setText(order == null ? null : order.getDate());
            stateTxt.setText(order == null ? null : order.getState());
            totalTxt.setText(order == null ? null : order.getTotal());
        }
        if ((dirtyFlags & 0x2L) != 0) {
            btnTrackOrder.setVisibility(mIsTrackingVisible ? View.VISIBLE : View.GONE);
        }
    }
}
