/*
 * Recycler adapter for the fashion home's ad banner, one image per page, bound through data
 * binding.
 */
package com.elnevik.storefrontapp.fashion.home

import android.view.LayoutInflater
import android.view.ViewGroup
import app.databinding.ItemAdImageBinding
import com.elnevik.storefrontapp.data.product.models.ImageUrl
import ui.base.BaseRecyclerAdapter
import ui.base.BaseViewHolder

/** The pages of the fashion home's ads banner: one image each. */
class AdsBannerAdapter : BaseRecyclerAdapter<ImageUrl>() {

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ImageUrl> {
        return AdViewHolder(ItemAdImageBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    inner class AdViewHolder(binding: ItemAdImageBinding) : BaseViewHolder<ImageUrl>(binding) {
        override fun bind(position: Int, item: ImageUrl?) {
            (binding as ItemAdImageBinding).apply {
                // Only the URL reaches the layout, and a null item binds a null URL.
                // executePendingBindings applies it at once, so a recycled page does not briefly
                // show the previous image.
                setImageUrl(item?.url)
                executePendingBindings()
            }
        }
    }
}
