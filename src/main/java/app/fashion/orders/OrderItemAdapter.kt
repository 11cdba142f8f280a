package app.fashion.orders

import android.view.LayoutInflater
import android.view.ViewGroup
import app.databinding.PurchaseItemBindingBase
import com.elnevik.storefrontapp.data.ordershistory.models.Purchase
import ui.base.BaseRecyclerAdapter
import ui.base.BaseViewHolder

public class OrderItemAdapter : BaseRecyclerAdapter() {

    override fun createItemViewHolder(parent: ViewGroup, i: Int): BaseViewHolder {
        return OrderItemViewHolder(PurchaseItemBindingBase.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    inner class OrderItemViewHolder (_binding: PurchaseItemBindingBase) : BaseViewHolder(_binding) {

        override fun bind(position: Int, item: Any?) {
            val purchase: Purchase? = item as Purchase?
            val itemBinding = binding as PurchaseItemBindingBase
            if (purchase != null) {
                itemBinding.setStrings(this@OrderItemAdapter.appContextWrapper.strings)
                itemBinding.setPurchase(purchase)
            }
            binding.k()
        }
    }
}
