/*
 * One observer class serves two streams, and the kind code fixed at construction picks the
 * handler: kind 0 casts the value to AddPaymentResult for notifyPaymentResult, and any other kind
 * casts it to a String for handle3DSResult.
 */
package app.payment;

import androidx.lifecycle.Observer;

import com.elnevik.storefrontapp.data.checkout.models.AddPaymentResult;
import com.elnevik.storefrontapp.paymentSDKs.CheckoutPaymentFragment;

public final class PaymentResultObserver implements Observer {
    public final int kind;
    public final CheckoutPaymentFragment fragment;

    public PaymentResultObserver(CheckoutPaymentFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                CheckoutPaymentFragment.notifyPaymentResult(this.fragment, (AddPaymentResult) obj);
                return;
            // Every kind other than 0, not only 1, reaches this branch, so the observed value must
            // be a String.
            default:
                CheckoutPaymentFragment.handle3DSResult(this.fragment, (String) obj);
                return;
        }
    }
}
