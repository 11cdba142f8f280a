/*
 * Renders cart items as data-bound rows and routes taps on four parts of each row to a
 * CartItemClickListener, giving it the item and its position. Each row reads the adapter-level
 * imageTheme and allowDisableEditQuantity when it binds, together with the app language. A change
 * to these fields reaches only rows that bind again, so enableDisableQuantityEdit calls
 * notifyDataSetChanged to refresh them all. Click codes are 0 for the whole row, 1 for plus, 2 for
 * minus and 3 for the details text.
 */
package cart

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.databinding.ViewItemCartBinding
import com.elnevik.storefrontapp.data.basket.models.CartItem
import com.elnevik.storefrontapp.data.store.models.ProductImageAppearance
import ui.base.BaseRecyclerAdapter
import ui.base.BaseViewHolder

class CartAdapter : BaseRecyclerAdapter<CartItem>() {

    /**
     * Setting this triggers no notify, so rows already on screen keep their old theme until they
     * bind again.
     */
    var imageTheme = ProductImageAppearance.Non
    private var allowDisableEditQuantity = false

    /**
     * Only ever sets the flag to true, then rebinds every row so the visible ones pick it up at
     * once.
     */
    fun enableDisableQuantityEdit() {
        allowDisableEditQuantity = true
        notifyDataSetChanged()
    }

    override fun createItemViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<CartItem> {
        val v = ViewItemCartBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CartItemViewHolder(v)
    }


    inner class CartItemViewHolder(binding: ViewItemCartBinding) :
        BaseViewHolder<CartItem>(binding) {
        override fun bind(position: Int, item: CartItem?) {
            val b = binding as ViewItemCartBinding
            b.language = appContextWrapper.language
            b.imageTheme = imageTheme
            // With a null item, the flag, the item and isLast are left unset, so a reused row
            // keeps whatever the previous bind gave it.
            item?.let {
                b.allowDisableEditQuantity = allowDisableEditQuantity
                b.item = item
                // For example, with 5 items only position 4 is marked last.
                b.isLast =
                    (itemCount - 1) == position
            }
            // Shown when the item has selected custom fields or a variant; a null item hides it.
            b.detailsText.visibility =
                if (item?.hasSelectedCustomFields == true || item?.hasSelectedVariant == true) View.VISIBLE else View.GONE
            // The last argument tells the listener which view was clicked
            b.rootContainer.setOnClickListener(
                CartItemClickListener(
                    this@CartAdapter,
                    item,
                    position,
                    0
                )
            )
            b.plusMinusLayout.btnPlus.setOnClickListener(
                CartItemClickListener(
                    this@CartAdapter,
                    item,
                    position,
                    1
                )
            )
            b.plusMinusLayout.btnMinus.setOnClickListener(
                CartItemClickListener(
                    this@CartAdapter,
                    item,
                    position,
                    2
                )
            )
            b.detailsText.setOnClickListener(
                CartItemClickListener(
                    this@CartAdapter,
                    item,
                    position,
                    3
                )
            )

            // Applies the bound variables right away so the row is measured with current data
            // rather than on the next frame.
            b.executePendingBindings()
        }

    }
}
