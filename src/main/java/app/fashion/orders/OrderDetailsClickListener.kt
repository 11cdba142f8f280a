package app.fashion.orders

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import androidx.navigation.fragment.findNavController
import app.dialog.GenericDialogFragment
import com.makane.sotcafe.R
import com.elnevik.storefrontapp.data.ordershistory.models.OrderHistoryItem
import com.elnevik.storefrontapp.fashion.profile.orders.details.FashionOrderDetailsFragment

// One click listener class serves several views of the order details screen; [value] selects the view.
public class OrderDetailsClickListener(val fragment: FashionOrderDetailsFragment, val value: Int) : View.OnClickListener {

    public override fun onClick(v: View?) {
        when(value) {
            0 -> {
                fragment.findNavController().k()
            }
            1 -> {
                val historyItem: OrderHistoryItem =
                    fragment.navArgs.orderDetails
                val clipboard = fragment.requireContext().getSystemService(
                    Context.CLIPBOARD_SERVICE
                ) as ClipboardManager
                clipboard.setText(historyItem.number.toString())
                fragment.showMessage(
                    fragment.getString(R.string.copied_to_clipboard_message),
                    false
                )
            }
            2 -> {
                fragment.reloadOrder()
            }
            3 -> {
                fragment.reloadOrder()
            }
            else -> {
                if (fragment.viewModel.hasCartItems()) {
                    val item = fragment.navArgs.orderDetails
                    GenericDialogFragment
                        .newInstance(
                            fragment.getString(R.string.reorder_popup_message),
                            null, R.string.yes_keep_them,
                            R.string.remove_them_from_basket,
                            R.drawable.ic_cart, true, true
                        )
                        .also {
                            it.setListener(ReorderDialogListener(item, fragment))
                            it.show(
                                fragment.childFragmentManager,
                                "FashionGenericDialog"
                            )
                        }
                } else fragment.viewModel.reorder()
            }
        }
    }
}
