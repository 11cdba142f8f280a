package orderdetails;

import android.util.Log;

import androidx.lifecycle.Observer;

/**
 * Notes a finished reorder: the basket (BasketDataSource's cart) then holds the order's items and the
 * screen's message says so; the observer records it in the log.
 */
public final class ReorderSuccessObserver implements Observer<Boolean> {

    public static final ReorderSuccessObserver INSTANCE = new ReorderSuccessObserver();

    private ReorderSuccessObserver() {
    }

    @Override
    public void onChanged(Boolean success) {
        if (Boolean.TRUE.equals(success)) {
            Log.i("Reorder", "the order's items were put in the basket");
        }
    }
}
