package app.fashion.koin

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import app.databinding.ViewItemAllProductsBinding
import com.elnevik.storefrontapp.data.product.models.Product
import com.makane.sotcafe.R
import ui.base.BaseRecyclerAdapter
import ui.base.BaseViewHolder

/** The products of a fashion list, each in [layout] (a grid cell unless told otherwise). */
open class AllProductsAdapter(
    @LayoutRes private val layout: Int = R.layout.view_item_all_products_grid
) : BaseRecyclerAdapter<Product>() {

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Product> =
        ProductViewHolder(ViewItemAllProductsBinding.inflate(LayoutInflater.from(parent.context), layout, parent, false))

    inner class ProductViewHolder(binding: ViewItemAllProductsBinding) : BaseViewHolder<Product>(binding) {
        override fun bind(position: Int, item: Product?) {
            (binding as ViewItemAllProductsBinding).apply {
                product = item
                executePendingBindings()
            }
        }
    }
}

/** A collection's products as the cells of a grid. */
class AllProductsGridAdapter : AllProductsAdapter(R.layout.view_item_all_products_grid)

/** Products as the rows of a list (search results). */
class AllProductsListAdapter : AllProductsAdapter(R.layout.view_item_all_products_list)
