package app.fashion.orders

import android.view.LayoutInflater
import android.view.ViewGroup
import app.databinding.PurchaseItemBindingBase
import com.elnevik.storefrontapp.data.ordershistory.models.Purchase
import ui.base.BaseRecyclerAdapter
import ui.base.BaseViewHolder

public class OrderItemAdapter : BaseRecyclerAdapter<Purchase>() {

    override fun createItemViewHolder(parent: ViewGroup, i: Int): BaseViewHolder<Purchase> {
        return OrderItemViewHolder(PurchaseItemBindingBase.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    inner class OrderItemViewHolder (_binding: PurchaseItemBindingBase) : BaseViewHolder<Purchase>(_binding) {

        override fun bind(position: Int, item: Purchase?) {
            val purchase: Purchase? = item
            val itemBinding = binding as PurchaseItemBindingBase
            if (purchase != null) {
                itemBinding.setStrings(itemBinding.root.resources)
                itemBinding.setColorScheme(this@OrderItemAdapter.appContextWrapper.colorScheme)
                itemBinding.setPurchase(purchase)
            }
            binding.executePendingBindings()
        }
    }
}
