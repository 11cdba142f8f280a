/*
 * Recycler adapter for featured collections that inflates one data-bound item per collection.
 * Binding hands the whole collection, or null, to the layout's variable.
 */
package com.elnevik.storefrontapp.fashion.featuredcollection

import android.view.LayoutInflater
import android.view.ViewGroup
import app.databinding.ItemFeaturedCollectionBinding
import com.elnevik.storefrontapp.data.product.models.Collections
import ui.base.BaseRecyclerAdapter
import ui.base.BaseViewHolder

/** The store's featured collections: image and title. */
class FeaturedCollectionsAdapter : BaseRecyclerAdapter<Collections>() {

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Collections> {
        return FeaturedViewHolder(
            ItemFeaturedCollectionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    inner class FeaturedViewHolder(binding: ItemFeaturedCollectionBinding) : BaseViewHolder<Collections>(binding) {
        override fun bind(position: Int, item: Collections?) {
            (binding as ItemFeaturedCollectionBinding).apply {
                setCollection(item)
                executePendingBindings()
            }
        }
    }
}
