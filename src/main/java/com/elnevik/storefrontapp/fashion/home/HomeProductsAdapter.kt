/*
 * Binds products to home product rows through data binding. Its own init installs a click listener
 * that navigates to the details destination, passing the product's pk under the key "product_id".
 */
package com.elnevik.storefrontapp.fashion.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.navigation.findNavController
import app.databinding.ItemHomeProductBinding
import com.makane.sotcafe.R
import com.elnevik.storefrontapp.data.product.models.Product
import ui.base.BaseRecyclerAdapter
import ui.base.BaseViewHolder

/** A row of products on the fashion home; a tapped product opens its details. */
class HomeProductsAdapter : BaseRecyclerAdapter<Product>() {

    init {
        setOnItemClickListener(object : OnItemClickListener<Product> {
            override fun onItemClick(view: View, obj: Product?, position: Int) {
                // A null item or a product without a pk is ignored, so the tap never navigates
                // without an id.
                val pk = obj?.pk ?: return
                view.findNavController().navigate(R.id.fashionDetailsFragment, bundleOf("product_id" to pk))
            }
        })
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Product> {
        return ProductViewHolder(
            ItemHomeProductBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    inner class ProductViewHolder(binding: ItemHomeProductBinding) : BaseViewHolder<Product>(binding) {
        override fun bind(position: Int, item: Product?) {
            (binding as ItemHomeProductBinding).apply {
                setProduct(item)
                // Applies the binding at once, so a recycled row shows its new product before it
                // is drawn.
                executePendingBindings()
            }
        }
    }
}
