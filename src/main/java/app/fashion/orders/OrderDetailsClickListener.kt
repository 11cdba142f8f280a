/*
 * Handles taps on the order details screen, with kind choosing the action: going back, copying the
 * order number, reloading the order, or reordering. Reordering first asks through a dialog when
 * the basket already holds items. Otherwise it starts the reorder at once in the view model's
 * coroutine scope.
 */
package app.fashion.orders

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import ui.dialog.GenericDialogFragment
import com.makane.sotcafe.R
import com.elnevik.storefrontapp.data.ordershistory.models.OrderHistoryItem
import com.elnevik.storefrontapp.fashion.profile.orders.details.FashionOrderDetailsFragment
import kotlinx.coroutines.launch

// One click listener class serves several views of the order details screen; [kind] selects the view.
public class OrderDetailsClickListener(val fragment: FashionOrderDetailsFragment, val kind: Int) : View.OnClickListener {

    public override fun onClick(v: View?) {
        when(kind) {
            0 -> {
                fragment.findNavController().navigateUp()
            }
            1 -> {
                // Reads the order from the screen's navigation arguments, puts its number as text
                // on the system clipboard, and then shows a confirmation message.
                val historyItem: OrderHistoryItem =
                    fragment.navArgs.getOrderItem()
                val clipboard = fragment.requireContext().getSystemService(
                    Context.CLIPBOARD_SERVICE
                ) as ClipboardManager
                clipboard.setText(historyItem.number.toString())
                fragment.showMessage(
                    fragment.getString(R.string.copied_to_clipboard_message),
                    false
                )
            }
            // Kinds 2 and 3 both trigger a reload of the order.
            2 -> {
                fragment.reloadOrder()
            }
            3 -> {
                fragment.reloadOrder()
            }
            else -> {
                // With items already in the basket, the cancellable dialog lets the user keep or
                // remove them, and ReorderDialogListener receives the choice together with the
                // order item. An empty basket skips the dialog and calls reorder(false) directly.
                if (fragment.viewModel.hasCartItems()) {
                    val item = fragment.navArgs.getOrderItem()
                    GenericDialogFragment
                        .newInstance(
                            message = fragment.getString(R.string.reorder_popup_message),
                            title = null, positiveButtonStringRes = R.string.yes_keep_them,
                            negativeButtonStringRes =
                            R.string.remove_them_from_basket,
                            drawable = R.drawable.ic_cart, cancellable = true, cancellableOnTouchOutside = true
                        )
                        .also {
                            it.setListener(ReorderDialogListener(item, fragment))
                            it.show(
                                fragment.childFragmentManager,
                                "FashionGenericDialog"
                            )
                        }
                } else fragment.viewModel.run { viewModelScope.launch { reorder(false) } }
            }
        }
    }
}
