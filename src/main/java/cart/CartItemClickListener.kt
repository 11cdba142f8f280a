package cart

import android.view.View
import com.elnevik.storefrontapp.data.basket.models.CartItem

/**
 * A tap on a cart line or one of its buttons: passes [item] to the adapter's item click listener with
 * [type] telling which view was tapped (0 the line, 1 plus, 2 minus, 3 its details).
 */
class CartItemClickListener(
    private val adapter: CartAdapter,
    private val item: CartItem?,
    private val position: Int,
    private val type: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        if (position < adapter.itemCount) adapter.getOnItemClickListener()?.onItemClick(view, item, type)
    }

    companion object {
        const val LINE = 0
        const val PLUS = 1
        const val MINUS = 2
        const val DETAILS = 3
    }
}
