/*
 * Supplies the rows for a tab strip of collections. createItemViewHolder inflates one
 * FashionTabItemBinding per row. The inner holder writes the theme settings, title and selected
 * flag into that binding.
 */
package app.fashion.koin

import android.view.LayoutInflater
import android.view.ViewGroup
import app.databinding.FashionTabItemBinding
import com.elnevik.storefrontapp.data.product.models.Collections
import ui.base.BaseRecyclerAdapter
import ui.base.BaseViewHolder

class FashionTabAdapter : BaseRecyclerAdapter<Collections>() {
    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Collections> {
        val inflater = LayoutInflater.from(parent.context)
        // Passing false leaves attaching the row view to the RecyclerView.
        return TabItemViewHolder(
            FashionTabItemBinding.inflate(
                inflater,
                parent,
                false
            )
        )
    }

    inner class TabItemViewHolder(binding: FashionTabItemBinding) :
        BaseViewHolder<Collections>(binding) {
        override fun bind(position: Int, item: Collections?) {
            (binding as FashionTabItemBinding).apply {
                appConfig = appContextWrapper.themeSettings
                // When the item or its title is null, name and selected keep their previous values
                // and pending bindings are not run, so a recycled row still shows its old tab.
                item?.title?.let {
                    name.text = it
                    selected = item.selected
                    executePendingBindings()
                }
            }
        }
    }
}
