/*
 * Turns collections into chip rows. createItemViewHolder inflates the chip layout, and each holder
 * binds its collection through data binding, flushing immediately so a recycled chip shows the
 * right collection.
 */
package com.elnevik.storefrontapp.fashion.home.shopbycategory

import android.view.LayoutInflater
import android.view.ViewGroup
import app.databinding.ItemCategoryChipBinding
import com.elnevik.storefrontapp.data.product.models.Collections
import ui.base.BaseRecyclerAdapter
import ui.base.BaseViewHolder

/** The category chips of the shop by category section. */
class CategoriesAdapter : BaseRecyclerAdapter<Collections>() {

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Collections> {
        return CategoryViewHolder(
            ItemCategoryChipBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    inner class CategoryViewHolder(binding: ItemCategoryChipBinding) : BaseViewHolder<Collections>(binding) {
        override fun bind(position: Int, item: Collections?) {
            (binding as ItemCategoryChipBinding).apply {
                // The item is passed as it comes, so a null entry binds a null collection.
                setCollection(item)
                executePendingBindings()
            }
        }
    }
}
