/*
 * Shows order history entries in a recycler list, with each row bound through a data binding
 * layout that receives the app's color scheme, a formatted order and, when the order has
 * shipments, a tracking visibility flag. Taps on the row, the reorder button and the track button
 * all go to the single onItemClickListener. Each tap passes the bound item, its adapter position
 * and a code for which part was tapped.
 */
package fashion.orders

import android.view.LayoutInflater
import android.view.ViewGroup
import app.databinding.FashionOrderItemViewBinding
import app.ordershistory.OrderHistoryFormatter
import com.elnevik.storefrontapp.data.ordershistory.models.OrderHistoryItem
import ui.base.BaseRecyclerAdapter
import ui.base.BaseViewHolder

class FashionOrdersAdapter : BaseRecyclerAdapter<OrderHistoryItem>() {

    /** Called with an order, its position and the part tapped: 0 the order, 1 reorder, 2 track. */
    var onItemClickListener: ((OrderHistoryItem, Int, Int) -> Unit)? = null

    /**
     * Inflates with attachToParent false because the RecyclerView attaches the row view itself.
     */
    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<OrderHistoryItem> {
        val binding: FashionOrderItemViewBinding = FashionOrderItemViewBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        return FashionOrderViewHolder(
            binding
        )
    }

    inner class FashionOrderViewHolder(
        binding: FashionOrderItemViewBinding
    ) : BaseViewHolder<OrderHistoryItem>(binding) {
        /**
         * With a null obj, only the color scheme is set before the pending bindings run.
         */
        override fun bind(position: Int, obj: OrderHistoryItem?) {

            (binding as FashionOrderItemViewBinding).apply {
                setConfig(appContextWrapper.colorScheme)

                obj?.let { item ->
                    mainContainer.setOnClickListener {
                        // The position is captured when the row is bound, so a tap reports the
                        // position from the latest bind.
                        onItemClickListener?.invoke(item, position, 0)
                    }
                    reorderBtn.setOnClickListener {
                        onItemClickListener?.invoke(item, position, 1)
                    }
                    trackOrderBtn.setOnClickListener {
                        onItemClickListener?.invoke(item, position, 2)
                    }

                    // tracking visibility is only updated when the order has shipments
                    if (item.shipments?.isNotEmpty() == true) {
                        // Only the first shipment decides: if the first has a null or empty
                        // trackingUrl and a later one has a URL, the flag is false.
                        val isTrackingVisible = !item.shipments?.get(0)?.trackingUrl.isNullOrEmpty()
                        setIsTrackingVisible(isTrackingVisible)
                    }

                    setFormattedOrder(OrderHistoryFormatter().format(item, root.context, true))
                }

                // Applies the binding variables set above at once, so the row shows the current
                // order before the list measures and draws it.
                executePendingBindings()
            }
        }
    }
}
