package com.payment.paymentsdk.ui.sheet

import android.view.View
import android.widget.Button
import androidx.lifecycle.Observer
import com.payment.paymentsdk.R
import com.payment.paymentsdk.helper.extensions.ViewUtils

/** Listens for UI loading changes and updates the view progress bar accordingly.*/
internal class ProgressObserver<T>(val view: View) : Observer<Boolean> {
    /**
     * While loading, shows the progress bar and disables the pay button; both flip back when
     * loading ends.
     */
    override fun onChanged(loading: Boolean) {
        ViewUtils.setVisible(ViewUtils.findView(view, R.id.cc_progress_bar), loading)
        (ViewUtils.findView(view, R.id.pt2_pay_button_id) as Button).isEnabled = !loading
    }
}
