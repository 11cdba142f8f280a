package ordershistory

import com.elnevik.storefrontapp.data.ordershistory.models.OrderHistoryItem
import com.elnevik.storefrontapp.ui.ordershistory.history.OrdersHistoryFragment
import ui.dialog.GenericDialogFragment

/** The reorder question of the standard order history: "yes, keep them" keeps the basket's items, the other choice clears them first. */
class ReorderDialogListener(
    private val item: OrderHistoryItem?,
    private val fragment: OrdersHistoryFragment
) : GenericDialogFragment.AuthNavigationListener {

    override fun onPositiveClick() {
        item?.let { fragment.ordersViewModel.reorder(it, false) }
    }

    override fun onNegativeClick() {
        item?.let { fragment.ordersViewModel.reorder(it, true) }
    }
}
