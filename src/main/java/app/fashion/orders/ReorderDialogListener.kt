/*
 * Turns a dialog's two buttons into reorder calls on the order details fragment's view model for
 * one order, and does nothing when that order is null.
 */
package app.fashion.orders

import ui.dialog.GenericDialogFragment
import com.elnevik.storefrontapp.data.ordershistory.models.OrderHistoryItem
import com.elnevik.storefrontapp.fashion.profile.orders.details.FashionOrderDetailsFragment

public class ReorderDialogListener(
    val item: OrderHistoryItem?,
    val fragment: FashionOrderDetailsFragment
) : GenericDialogFragment.AuthNavigationListener {

    public override fun onPositiveClick() {
        item?.let {
            fragment.viewModel.reorder(item, false)
        }
    }

    public override fun onNegativeClick() {
        item?.let {
            // Negative passes true as the second argument, while positive passes false.
            fragment.viewModel.reorder(item, true)
        }
    }
}
