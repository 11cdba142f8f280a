/*
 * Supplies BaseRecyclerAdapter with product cells. Each view holder inflates the grid item binding
 * and hands its product to the layout through data binding.
 */
package standardhome

import android.view.LayoutInflater
import android.view.ViewGroup
import app.databinding.ViewItemProductGridBinding
import com.elnevik.storefrontapp.data.product.models.Product
import ui.base.BaseRecyclerAdapter
import ui.base.BaseViewHolder

/** The cells of a collection's product grid: each product's name and price. */
class ProductsGridAdapter : BaseRecyclerAdapter<Product>() {

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Product> {
        val inflater = LayoutInflater.from(parent.context)
        return ProductViewHolder(
            ViewItemProductGridBinding.inflate(
                inflater,
                parent,
                false
            )
        )
    }

    inner class ProductViewHolder(binding: ViewItemProductGridBinding) :
        BaseViewHolder<Product>(binding) {
        override fun bind(position: Int, item: Product?) {
            (binding as ViewItemProductGridBinding).apply {
                // A null product is passed to the layout unchanged.
                setProduct(item)
                // Applies the bindings now, so a reused cell shows its new product before it is
                // measured rather than a frame later.
                executePendingBindings()
            }
        }
    }
}
