/*
 * Maps the reorder dialog's two choices onto the fragment's view model: keeping existing cart
 * items calls reorder with false, and clearing them calls it with true.
 */
package app.orderdetails2

import com.elnevik.storefrontapp.ui.ordershistory.details.OrderDetailsFragment
import reorder.ReorderDialog

class ReorderChoiceListener(private val fragment: OrderDetailsFragment) : ReorderDialog.Listener {
    override fun onKeepExistingItemsChosen() {
        fragment.viewModel.reorder(false)
    }

    override fun onClearExistingItemsChosen() {
        fragment.viewModel.reorder(true)
    }
}
