/*
 * Each dismissal of the dialog makes the listener ask the activity's view model to check the
 * online payment status again, with both arguments null.
 */
package app.payment;

import android.content.DialogInterface;

import com.elnevik.storefrontapp.paymentSDKs.OnlinePaymentActivity;

public final class OnlinePaymentDismissListener implements DialogInterface.OnDismissListener {
    public final OnlinePaymentActivity activity;

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        OnlinePaymentActivity onlinePaymentActivity = this.activity;
        onlinePaymentActivity.getViewModel().checkOnlinePaymentStatus(null, null);
    }

    /**
     * The activity passed here is kept for the listener's whole lifetime and is read on every
     * dismissal.
     */
    public OnlinePaymentDismissListener(OnlinePaymentActivity activity) {
        this.activity = activity;
    }
}
