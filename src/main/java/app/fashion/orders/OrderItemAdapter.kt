/*
 * Turns a list of purchases into rows backed by a data binding. Each row is inflated without being
 * attached to the parent, so the RecyclerView can attach it itself.
 */
package app.fashion.orders

import android.view.LayoutInflater
import android.view.ViewGroup
import app.databinding.PurchaseItemBindingBase
import com.elnevik.storefrontapp.data.ordershistory.models.Purchase
import ui.base.BaseRecyclerAdapter
import ui.base.BaseViewHolder

public class OrderItemAdapter : BaseRecyclerAdapter<Purchase>() {

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Purchase> {
        return OrderItemViewHolder(PurchaseItemBindingBase.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    inner class OrderItemViewHolder (binding: PurchaseItemBindingBase) : BaseViewHolder<Purchase>(binding) {

        /**
         * Sets strings, color scheme and purchase only for a non-null item, but flushes pending
         * bindings in every case so the row updates at once.
         */
        override fun bind(position: Int, item: Purchase?) {
            val itemBinding = binding as PurchaseItemBindingBase
            if (item != null) {
                itemBinding.setStrings(itemBinding.root.resources)
                itemBinding.setColorScheme(this@OrderItemAdapter.appContextWrapper.colorScheme)
                itemBinding.setPurchase(item)
            }
            binding.executePendingBindings()
        }
    }
}
