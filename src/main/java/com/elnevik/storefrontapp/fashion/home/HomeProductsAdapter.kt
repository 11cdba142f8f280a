package com.elnevik.storefrontapp.fashion.home

import android.view.LayoutInflater
import android.view.ViewGroup
import app.databinding.ItemHomeProductBinding
import com.elnevik.storefrontapp.data.product.models.Product
import ui.base.BaseRecyclerAdapter
import ui.base.BaseViewHolder

/** A row of products on the fashion home. */
class HomeProductsAdapter : BaseRecyclerAdapter<Product>() {

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Product> {
        return ProductViewHolder(
            ItemHomeProductBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    inner class ProductViewHolder(binding: ItemHomeProductBinding) : BaseViewHolder<Product>(binding) {
        override fun bind(position: Int, item: Product?) {
            (binding as ItemHomeProductBinding).apply {
                setProduct(item)
                executePendingBindings()
            }
        }
    }
}
