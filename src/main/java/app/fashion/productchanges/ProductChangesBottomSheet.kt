/*
 * newInstance stores the cart items and only the count of issue messages in the arguments, so both
 * survive recreation. onViewCreated reads them back, fills the message and adds one text line per
 * item. The close listener lives in a field rather than the arguments, so it is not restored when
 * the sheet is recreated. It runs on every dismissal, not only on the close button.
 */
package app.fashion.productchanges

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import com.elnevik.storefrontapp.data.basket.models.CartItem
import com.elnevik.storefrontapp.data.basket.models.IssueMessage
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.makane.sotcafe.R

/**
 * Tells the shopper that products of the basket changed (price or stock) since they were added,
 * and lists the basket's lines as they are now; closing it calls the close listener.
 */
class ProductChangesBottomSheet : BottomSheetDialogFragment() {

    private var onCloseListener: (() -> Unit)? = null

    fun setOnCloseListener(onCloseListener: () -> Unit) {
        this.onCloseListener = onCloseListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.bottom_sheet_product_changes, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        // A missing list yields no lines.
        val items = args.getParcelableArrayList<CartItem>(ARG_ITEMS).orEmpty()
        view.findViewById<TextView>(R.id.txtMessage).text =
            getString(R.string.products_changed_message, args.getInt(ARG_CHANGES))
        val itemsLayout = view.findViewById<LinearLayout>(R.id.itemsLayout)
        items.forEach { item ->
            val product = item.product
            val line = TextView(requireContext())
            // The name, price (promotion price first) and quantity text are joined with two
            // spaces. Absent parts are skipped without leaving gaps.
            line.text = listOfNotNull(
                product?.name,
                product?.promotionsPrice ?: product?.price?.value,
                item.quantity?.let { getString(R.string.cart_item_quantity, it) }
            ).joinToString("  ")
            itemsLayout.addView(line)
        }
        // Allowing state loss lets the button dismiss the sheet even after the state has been
        // saved.
        view.findViewById<Button>(R.id.btnClose).setOnClickListener { dismissAllowingStateLoss() }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // This runs for every way the dialog is dismissed, including back and swipe.
        onCloseListener?.invoke()
    }

    companion object {
        private const val ARG_ITEMS = "items"
        private const val ARG_CHANGES = "changes"

        fun newInstance(items: ArrayList<CartItem>, issuesMessages: ArrayList<IssueMessage>): ProductChangesBottomSheet =
            ProductChangesBottomSheet().apply {
                // Only the number of issues is kept, for the message's count.
                arguments = bundleOf(ARG_ITEMS to items, ARG_CHANGES to issuesMessages.size)
            }
    }
}
