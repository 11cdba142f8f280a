/*
 * Builds the tab row's cells for BaseRecyclerAdapter. Each holder writes the collection's title
 * into the name view and passes its selected flag to the binding.
 */
package standardhome

import android.view.LayoutInflater
import android.view.ViewGroup
import app.databinding.StandardTabItemBinding
import com.elnevik.storefrontapp.data.product.models.Collections
import ui.base.BaseRecyclerAdapter
import ui.base.BaseViewHolder

/** The tabs of the standard home: one per collection, the one shown marked as selected. */
class TabsAdapter : BaseRecyclerAdapter<Collections>() {

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Collections> {
        val inflater = LayoutInflater.from(parent.context)
        return TabItemViewHolder(
            StandardTabItemBinding.inflate(
                inflater,
                parent,
                false
            )
        )
    }

    inner class TabItemViewHolder(binding: StandardTabItemBinding) :
        BaseViewHolder<Collections>(binding) {
        override fun bind(position: Int, item: Collections?) {
            (binding as StandardTabItemBinding).apply {
                // A null item leaves the tab without a title.
                name.text = item?.title
                // A null item or a null selected flag counts as not selected.
                setSelected(item?.selected == true)
                executePendingBindings()
            }
        }
    }
}
