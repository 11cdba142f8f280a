/*
 * Builds the delivery method rows for a recycler list: the adapter inflates one data-binding
 * layout per row, and each holder puts the item, the color scheme and the store mode from
 * appContextWrapper into that binding.
 */
package app.cynovo

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.makane.sotcafe.R
import com.elnevik.storefrontapp.data.checkout.models.DeliveryMethodInterface
import app.databinding.AbstractDeliveryMethodItemBinding
import ui.base.BaseRecyclerAdapter
import ui.base.BaseViewHolder

class DeliveryMethodAdapter :
    BaseRecyclerAdapter<DeliveryMethodInterface>() {
    override fun createItemViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<DeliveryMethodInterface> {
        // Passing false for attachToRoot leaves attaching the row to the RecyclerView; attaching
        // it here would add the view to the parent twice.
        val binding = DataBindingUtil.inflate<AbstractDeliveryMethodItemBinding>(
            LayoutInflater.from(parent.context),
            R.layout.delivery_method_item,
            parent,
            false
        )
        return ViewHolder(binding)
    }

    inner class ViewHolder(binding: AbstractDeliveryMethodItemBinding) :
        BaseViewHolder<DeliveryMethodInterface>(binding) {

        override fun bind(position: Int, item: DeliveryMethodInterface?) {
            // The base holder exposes its binding as a more general type, so this cast is needed
            // to reach the item-specific setters.
            val itemBinding = binding as AbstractDeliveryMethodItemBinding
            itemBinding.setItem(item)
            itemBinding.setColorScheme(appContextWrapper.colorScheme)
            itemBinding.setStoreType(appContextWrapper.storeMode)
            // Applies the new values at once, so a recycled row does not briefly show the previous
            // item's data.
            binding.executePendingBindings()
        }
    }
}
