/*
 * Builds the navigation request from the home screen to the details screen: ActionHomeToDetails
 * packs a product id and an optional cart item into a Bundle under fixed keys, pairs it with the
 * action id, and compares both values in equals and hashCode.
 */
package ui.home.flat

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.makane.sotcafe.R
import com.elnevik.storefrontapp.data.basket.models.CartItem
import java.io.Serializable

class HomeFragmentDirections private constructor() {

    class ActionHomeToDetails(
        private val productId: Int,
        private val cartItem: CartItem? = null
    ) : NavDirections {

        override fun getArguments(): Bundle = Bundle().apply {
            putInt("product_id", productId)

            // Parcelable is tested first, so a type that is both goes in as Parcelable; if
            // CartItem is neither, no "cartItem" entry is written at all.
            if (Parcelable::class.java.isAssignableFrom(CartItem::class.java)) {
                putParcelable("cartItem", cartItem as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(CartItem::class.java)) {
                putSerializable("cartItem", cartItem as Serializable?)
            }

        }

        override fun getActionId(): Int = R.id.action_homeFragment_to_detailsFragment

        override fun equals(other: Any?): Boolean {
            return when {

                this === other -> true
                other !is ActionHomeToDetails -> false
                productId != other.productId -> false
                cartItem != other.cartItem -> false

                else -> true
            }
        }

        override fun hashCode(): Int {
            var result = productId
            // A null cart item adds 0, so productId 5 with no cart item hashes to 31 * 5 = 155.
            result = 31 * result + (cartItem?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String =
            "ActionHomeFragmentToDetailsFragment(productId=$productId, cartItem=$cartItem)"
    }

    companion object
}
