/*
 * Turns a list of Purchase rows into order-history cart views. Each row's binding gets the shared
 * color scheme, the image theme held by the adapter, and the purchase.
 */
package app.orderdetails2

import android.view.LayoutInflater
import android.view.ViewGroup
import databinding.ViewItemOrderHistoryCartBinding
import com.elnevik.storefrontapp.data.ordershistory.models.Purchase
import com.elnevik.storefrontapp.data.store.models.ProductImageAppearance
import ui.base.BaseRecyclerAdapter
import ui.base.BaseViewHolder

class PurchaseItemsAdapter : BaseRecyclerAdapter<Purchase>() {

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Purchase> {
        val mLayoutInflater = LayoutInflater.from(parent.context)
        val itemBinding = ViewItemOrderHistoryCartBinding.inflate(mLayoutInflater, parent, false)
        return PurchaseViewHolder(itemBinding)
    }

    private var _imageTheme: ProductImageAppearance = ProductImageAppearance.Non
    /**
     * Only stores the value and triggers no refresh, so rows already bound keep the old theme
     * until they are bound again.
     */
    fun setImageTheme(value: ProductImageAppearance) {
        _imageTheme = value
    }
    private val imageTheme: ProductImageAppearance get() = _imageTheme


    inner class PurchaseViewHolder(binding: ViewItemOrderHistoryCartBinding) : BaseViewHolder<Purchase>(binding) {
        override fun bind(position: Int, item: Purchase?) {
            val mBinding = binding as ViewItemOrderHistoryCartBinding
            mBinding.setStoreConfig(appContextWrapper.colorScheme)
            mBinding.setImageTheme(imageTheme)
            item?.let { item ->

                mBinding.setPurchase(item)
                // Only the final row is flagged: with 3 items, positions 0 and 1 get false and
                // position 2 gets true. A null item leaves both purchase and flag unset.
                mBinding.setIsLastItem(position == itemCount - 1)
            }
            // Applies the pending values right away so that a recycled row shows its new data
            // before layout, not on a later frame.
            mBinding.executePendingBindings()
        }
    }
}
