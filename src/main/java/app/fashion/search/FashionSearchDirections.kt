/*
 * Builds the navigation action from the fashion search screen to the details screen, carrying a
 * product id and an optional cart item. The data class implements NavDirections, so the navigation
 * library reads its action id and packs its fields into a Bundle through getArguments.
 */
package app.fashion.search

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.makane.sotcafe.R
import com.elnevik.storefrontapp.data.basket.models.CartItem
import java.io.Serializable

/**
 * Contains the available directions from [FashionSearchFragment].
 */
class FashionSearchDirections private constructor() {

    /**
     * Action from [FashionSearchFragment] to the fashion details screen.
     */
    data class ActionFashionSearchFragmentToFashionDetailsFragment(
        /**
         * The product ID
         */
        val productId: Int,
        val cartItem: CartItem? = null
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_fashionSearchFragment_to_fashionDetailsFragment

        override fun getArguments(): Bundle {
            val outBundle = Bundle()
            outBundle.putInt("product_id", this.productId)
            // Parcelable is checked before Serializable. If CartItem is neither, the cart item is
            // left out of the Bundle. A null cartItem is still stored as a null entry under
            // "cartItem".
            if (Parcelable::class.java.isAssignableFrom(CartItem::class.java)) {
                outBundle.putParcelable("cartItem", this.cartItem as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(CartItem::class.java)) {
                outBundle.putSerializable("cartItem", this.cartItem as Serializable?)
            }
            return outBundle
        }

    }

    companion object

}
