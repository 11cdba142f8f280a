/*
 * Rebuilds the order details screen's one required argument, an order history item, from a
 * navigation Bundle. fromBundle checks the key, reads the stored value and wraps it, so callers
 * get a ready object or an exception.
 */
package app.fashion.orders

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.elnevik.storefrontapp.data.ordershistory.models.OrderHistoryItem
import java.io.Serializable

data class FashionOrderDetailsFragmentArgs(
    private val orderItem: OrderHistoryItem
) : NavArgs {

    fun getOrderItem(): OrderHistoryItem = orderItem

    companion object {

        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle): FashionOrderDetailsFragmentArgs {
            // Set before reading so the bundle can resolve the order item's class when it unpacks
            // it.
            bundle.classLoader = FashionOrderDetailsFragmentArgs::class.java.classLoader
            val tempOrderItem: OrderHistoryItem? = if (!bundle.containsKey("orderItem")) {
                throw IllegalArgumentException("Required argument \"orderItem\" is missing and does not have an android:defaultValue")
            } else {
                when {
                    // The item can only be read this way if its type is Parcelable or
                    // Serializable; any other type fails here.
                    Parcelable::class.java.isAssignableFrom(OrderHistoryItem::class.java) ||
                        Serializable::class.java.isAssignableFrom(OrderHistoryItem::class.java) -> {
                        bundle.get("orderItem") as OrderHistoryItem?
                    }
                    else -> {
                        throw UnsupportedOperationException(
                            "${OrderHistoryItem::class.java.name} must implement Parcelable or Serializable or must be an Enum."
                        )
                    }
                }
            }
            // A present key holding null ends here and is rejected.
            return tempOrderItem?.let { FashionOrderDetailsFragmentArgs(it) }
                ?: throw IllegalArgumentException("Argument \"orderItem\" is marked as non-null but was passed a null value.")
        }
    }
}
