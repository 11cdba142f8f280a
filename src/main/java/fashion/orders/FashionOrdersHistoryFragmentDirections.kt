/*
 * Describes navigation from the order history screen to the order details screen, passing the
 * chosen order in a Bundle under the key "orderItem". The outer class cannot be instantiated, and
 * the nested action supplies both the action id and the arguments.
 */
package fashion.orders

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.makane.sotcafe.R
import com.elnevik.storefrontapp.data.ordershistory.models.OrderHistoryItem
import java.io.Serializable

class FashionOrdersHistoryFragmentDirections private constructor() {
  data class ActionFashionOrdersHistoryFragmentToFashionOrderDetailsFragment(
    val orderItem: OrderHistoryItem) : NavDirections {
    override fun getActionId(): Int = R.id.action_fashionOrdersHistoryFragment_to_fashionOrderDetailsFragment

    /**
     * Checks Parcelable first, so a type implementing both is stored as Parcelable. If it
     * implements neither, every call throws UnsupportedOperationException.
     */
    override fun getArguments(): Bundle {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(OrderHistoryItem::class.java)) {
          result.putParcelable("orderItem", orderItem as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(OrderHistoryItem::class.java)) {
          result.putSerializable("orderItem", orderItem as Serializable)
        } else {
          throw UnsupportedOperationException(OrderHistoryItem::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  companion object
}
