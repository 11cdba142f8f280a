/*
 * Adapter for the fashion home's collection carousels: each row shows a title over a horizontal
 * nested list of that collection's products.
 */
package com.elnevik.storefrontapp.fashion.home

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.ItemCollectionCarouselBinding
import com.elnevik.storefrontapp.data.collectionslistcarousels.CollectionListCarousels
import ui.base.BaseRecyclerAdapter
import ui.base.BaseViewHolder

/** The collection carousels of the fashion home: each a title over a row of its products. */
class CarouselsAdapter : BaseRecyclerAdapter<CollectionListCarousels>() {

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<CollectionListCarousels> {
        val binding = ItemCollectionCarouselBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // The horizontal layout manager is set once when the holder is created, not in bind,
        // because it is the same for every item that holder shows.
        binding.productsRecycler.layoutManager =
            LinearLayoutManager(parent.context, LinearLayoutManager.HORIZONTAL, false)
        return CarouselViewHolder(binding)
    }

    inner class CarouselViewHolder(binding: ItemCollectionCarouselBinding) :
        BaseViewHolder<CollectionListCarousels>(binding) {
        override fun bind(position: Int, item: CollectionListCarousels?) {
            (binding as ItemCollectionCarouselBinding).apply {
                setTitle(item?.title)
                // A new HomeProductsAdapter is built at every bind, so the nested list never keeps
                // a previous row's products. A null item or null products gives an empty row.
                productsRecycler.adapter = HomeProductsAdapter().apply {
                    addItems(item?.products.orEmpty())
                }
                executePendingBindings()
            }
        }
    }
}
