package reorder

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.makane.sotcafe.R

/**
 * Asks, before a reorder into a basket that already holds items, whether to keep them (the order's
 * items are added to them) or to clear them first; the answer goes to [listener].
 */
class ReorderDialog : DialogFragment() {

    interface Listener {
        fun onKeepExistingItemsChosen()
        fun onClearExistingItemsChosen()
    }

    var listener: Listener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setIcon(R.drawable.ic_cart)
            .setMessage(R.string.reorder_popup_message)
            .setPositiveButton(R.string.yes_keep_them) { _, _ -> listener?.onKeepExistingItemsChosen() }
            .setNegativeButton(R.string.remove_them_from_basket) { _, _ -> listener?.onClearExistingItemsChosen() }
            .create()

    companion object {
        const val TAG = "ReorderDialog"
    }
}
