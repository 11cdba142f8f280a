/*
 * Forwards a dialog's button taps to the fragment's view model as a reorder of the stored order,
 * passing false for the positive button and true for the negative. It does nothing when the order
 * is null.
 */
package fashion.orders

import com.elnevik.storefrontapp.data.ordershistory.models.OrderHistoryItem
import com.elnevik.storefrontapp.fashion.profile.orders.history.FashionOrdersHistoryFragment
import ui.dialog.GenericDialogFragment

class OrderActionListener(private val item: OrderHistoryItem?, private val fragment: FashionOrdersHistoryFragment) : GenericDialogFragment.AuthNavigationListener {
    override fun onPositiveClick() {
        item?.let {
            fragment.viewModel.reorder(it, false)
        }
    }

    override fun onNegativeClick() {
        item?.let {
            fragment.viewModel.reorder(it, true)
        }
    }
}
