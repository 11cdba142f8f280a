/*
 * Each row is a hand-built ItemBinding that holds one delivery method and a single dirty flag. The
 * view holder sets the method and runs executePendingBindings straight away, so the row shows its
 * data within the bind call. Whether a method is chosen comes from the item's own isSelected, so
 * the adapter keeps no selection of its own. Changing the highlight takes a new bind with the
 * updated item.
 */
package deliverymethod

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.elnevik.storefrontapp.data.checkout.models.DeliveryMethodInterface
import com.makane.sotcafe.R
import ui.base.BaseRecyclerAdapter
import ui.base.BaseViewHolder

/** The delivery methods of the standard checkout, the chosen one marked. */
class DeliveryMethodsAdapter : BaseRecyclerAdapter<DeliveryMethodInterface>() {

    /**
     * attachToParent is false because the RecyclerView attaches its item views itself.
     */
    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<DeliveryMethodInterface> =
        ViewHolder(
            ItemBinding(
                LayoutInflater.from(parent.context).inflate(R.layout.view_item_delivery_method_option, parent, false)
            )
        )

    class ViewHolder(binding: ItemBinding) : BaseViewHolder<DeliveryMethodInterface>(binding) {
        override fun bind(position: Int, item: DeliveryMethodInterface?) {
            (binding as ItemBinding).setDeliveryMethod(item)
            // Running the bindings now, not on the next frame, keeps a recycled row from briefly
            // showing the previous method.
            binding.executePendingBindings()
        }
    }

    /** Binding of view_item_delivery_method_option: the method's name, highlighted when chosen. */
    class ItemBinding(root: View) : ViewDataBinding(null as DataBindingComponent?, root, 0) {
        private val nameTxt: TextView = root.findViewById(R.id.txtDeliveryMethod)
        private var deliveryMethod: DeliveryMethodInterface? = null
        /**
         * Starts as true, so the first executeBindings fills the row even before any method is
         * set.
         */
        private var dirty = true

        fun setDeliveryMethod(method: DeliveryMethodInterface?) {
            deliveryMethod = method
            dirty = true
            requestRebind()
        }

        override fun executeBindings() {
            // Skips the work when nothing has changed since the last bind, for example when
            // executePendingBindings runs twice.
            if (!dirty) return
            dirty = false
            // A null method counts as not chosen, so the row shows black text on a transparent
            // background.
            val selected = deliveryMethod?.isSelected == true
            nameTxt.text = deliveryMethod?.displayName
            nameTxt.isSelected = selected
            nameTxt.setTextColor(if (selected) Color.WHITE else Color.BLACK)
            nameTxt.setBackgroundColor(if (selected) Color.DKGRAY else Color.TRANSPARENT)
        }

        override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean = false

        override fun setVariable(variableId: Int, variable: Any?): Boolean = false

        override fun hasPendingBindings(): Boolean = dirty

        override fun invalidateAll() {
            dirty = true
            requestRebind()
        }
    }
}
