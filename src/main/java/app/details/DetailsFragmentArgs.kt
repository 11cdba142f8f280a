/*
 * Reads the details screen's arguments from a Bundle: a required product id and an optional basket
 * item to edit. A missing product_id throws IllegalArgumentException, and cartItem is null when
 * its key is absent.
 */
package app.details

import android.os.Bundle
import android.os.Parcelable
import com.elnevik.storefrontapp.data.basket.models.CartItem
import java.io.Serializable

data class DetailsFragmentArgs(
    val productId: Int,
    val cartItem: CartItem? = null,
) : androidx.navigation.NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DetailsFragmentArgs {
            // Set before reading, so a CartItem can be unmarshalled with the app's class loader.
            bundle.classLoader = DetailsFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("product_id")) {
                throw IllegalArgumentException("Required argument \"product_id\" is missing and does not have an android:defaultValue")
            }
            val productId = bundle.getInt("product_id")
            val cartItem =
                if (bundle.containsKey("cartItem")) {
                    // CartItem must be Parcelable or Serializable, or a present key throws
                    // UnsupportedOperationException; a key mapped to null yields null.
                    if (Parcelable::class.java.isAssignableFrom(CartItem::class.java) ||
                        Serializable::class.java.isAssignableFrom(CartItem::class.java)
                    ) {
                        bundle.get("cartItem") as CartItem?
                    } else {
                        throw UnsupportedOperationException(CartItem::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                    }
                } else {
                    null
                }
            return DetailsFragmentArgs(productId, cartItem)
        }
    }
}
