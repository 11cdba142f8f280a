/*
 * Answers the confirmation for removing an item whose quantity is 1: confirming sends a -1 update
 * through the fragment's view model, and cancelling dismisses the dialog.
 */
package cart

import com.elnevik.storefrontapp.data.basket.models.CartItem
import com.elnevik.storefrontapp.ui.basket.cart.CartFragment
import dialog.ConfirmationDialog

class ConfirmDialogListener(private val dialog: ConfirmationDialog, private val fragment: CartFragment, private val pair: Pair<Boolean, CartItem>) : ConfirmationDialog.Listener {
    override fun onConfirm() {
        fragment.viewModel
            .updateQuantity(-1, pair.second.key)
    }

    override fun onCancel() {
        dialog.dismiss()
    }
}
