/*
 * Forwards a click on a payment-method row to the adapter's item click listener, along with the
 * row's PaymentMethod and position. Both kind branches run the same steps, so kind does not change
 * the outcome. The click is dropped when the adapter has no listener set.
 */
package app.payment;

import android.view.View;

import com.myfatoorah.sdk.entity.initiatepayment.PaymentMethod;

import ui.base.BaseRecyclerAdapter;

public final class PaymentMethodClickListener implements View.OnClickListener {
    public final int kind;
    public final PaymentMethodAdapter adapter;
    public final PaymentMethod paymentMethod;
    /**
     * The row position given at construction, passed on as it is, not looked up again at click
     * time.
     */
    public final int position;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                PaymentMethodAdapter paymentMethodAdapter = this.adapter;
                PaymentMethod item = this.paymentMethod;
                int position = this.position;
                // The listener is fetched at click time, not at construction, so a listener set or
                // replaced after the row was bound is still called.
                BaseRecyclerAdapter.OnItemClickListener onItemClickListener = paymentMethodAdapter.getOnItemClickListener();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(view, item, position);
                    return;
                }
                return;
            default:
                PaymentMethodAdapter paymentMethodAdapter2 = this.adapter;
                PaymentMethod item2 = this.paymentMethod;
                int position2 = this.position;
                BaseRecyclerAdapter.OnItemClickListener onItemClickListener2 = paymentMethodAdapter2.getOnItemClickListener();
                if (onItemClickListener2 != null) {
                    onItemClickListener2.onItemClick(view, item2, position2);
                    return;
                }
                return;
        }
    }

    public PaymentMethodClickListener(PaymentMethodAdapter adapter, PaymentMethod paymentMethod, int position, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.paymentMethod = paymentMethod;
        this.position = position;
    }
}
