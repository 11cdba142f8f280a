/*
 * Shows a list of nullable collection entries as clickable rows, each displaying its title in the
 * app's color scheme. The adapter inflates one binding per row and wraps it in the inner holder,
 * whose bind sets the row's values and attaches a click listener carrying the adapter, entry and
 * position.
 */
package app.ui.menu

import android.view.LayoutInflater
import android.view.ViewGroup
import com.elnevik.storefrontapp.data.product.models.Collections
import app.databinding.CollectionNameBinding
import ui.base.BaseRecyclerAdapter
import ui.base.BaseViewHolder

class CollectionsAdapter() : BaseRecyclerAdapter<Collections?>(){

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Collections?> {
        val layoutInflater: LayoutInflater = LayoutInflater.from(parent.context)
        // The row is inflated without attaching it to the parent; RecyclerView adds it itself.
        val binding: CollectionNameBinding = CollectionNameBinding.inflate(
                layoutInflater,
                parent,
                false
            )
        return CollectionsViewHolder(binding)
    }

    inner class CollectionsViewHolder(binding: CollectionNameBinding) : BaseViewHolder<Collections?>(binding) {

        override fun bind(position: Int, data: Collections?) {
            // This cast only holds because createItemViewHolder always builds holders from a
            // CollectionNameBinding.
            val binding = this.binding as CollectionNameBinding
            binding.colorScheme = appContextWrapper.getColorScheme()
            // A null entry leaves the title null.
            binding.collectionName = data?.title

            binding.text.setOnClickListener(
                CollectionClickListener(
                    this@CollectionsAdapter,
                    data,
                    position
                )
            )
            // Applies the new values at once, so a recycled row does not briefly show the previous
            // title.
            binding.executePendingBindings()
        }
    }

    companion object {

        private const val VIEW_TYPE = 0
    }
}
