package app.ui.menu

import android.view.LayoutInflater
import android.view.ViewGroup
import com.elnevik.storefrontapp.data.product.models.Collections
import app.checkout.confirm.CollectionClickListener
import app.databinding.CollectionNameBinding
import ui.base.BaseRecyclerAdapter
import ui.base.BaseViewHolder

class CollectionsAdapter() : BaseRecyclerAdapter<Collections?>(){

    override fun createViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<CollectionNameBinding> {
        val layoutInflater: LayoutInflater = LayoutInflater.from(parent.context)
        val binding: CollectionNameBinding = CollectionNameBinding.inflate(
                layoutInflater,
                parent,
                false
            )
        return CollectionsViewHolder(binding)
    }

    inner class CollectionsViewHolder(binding: CollectionNameBinding) : BaseViewHolder<CollectionNameBinding>(binding) {

        override fun bind(position: Int, data: Collections?) {
            binding.colorScheme = appContextWrapper.getColorScheme()
            binding.collectionName = data?.title

            binding.text.setOnClickListener(
                CollectionClickListener(
                    this@CollectionsAdapter,
                    data,
                    position
                )
            )
            binding.executePendingBindings()
        }
    }

    companion object {

        private const val VIEW_TYPE = 0
    }
}
