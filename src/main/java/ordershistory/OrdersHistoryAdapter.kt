package ordershistory

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ordershistory.OrderHistoryFormatter
import com.elnevik.storefrontapp.data.ordershistory.models.OrderHistoryItem
import databinding.ItemOrderHistoryBinding
import ui.base.BaseRecyclerAdapter
import ui.base.BaseViewHolder

/**
 * The orders of the standard history: number (with its copy button), date, state and total; the row,
 * reorder, track and copy report to the adapter's item click listener with the view tapped.
 */
class OrdersHistoryAdapter : BaseRecyclerAdapter<OrderHistoryItem>() {

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<OrderHistoryItem> =
        OrderViewHolder(ItemOrderHistoryBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    inner class OrderViewHolder(binding: ItemOrderHistoryBinding) : BaseViewHolder<OrderHistoryItem>(binding) {
        override fun bind(position: Int, item: OrderHistoryItem?) {
            val rowBinding = binding as ItemOrderHistoryBinding
            item?.let {
                rowBinding.setFormattedOrder(OrderHistoryFormatter().format(it, rowBinding.root.context, true))
                rowBinding.setIsTrackingVisible(!it.shipments?.firstOrNull()?.trackingUrl.isNullOrEmpty())
                val report = View.OnClickListener { view -> getOnItemClickListener()?.onItemClick(view, it, position) }
                rowBinding.btnReorder.setOnClickListener(report)
                rowBinding.btnTrackOrder.setOnClickListener(report)
                rowBinding.copyImg.setOnClickListener(report)
            }
            rowBinding.executePendingBindings()
        }
    }
}
