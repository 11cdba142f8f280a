/*
 * Builds the navigation requests the home screen uses, each pairing an action id with a Bundle of
 * arguments for the Navigation component. The private constructor leaves the class uninstantiated,
 * so callers use the companion factory for the collection action or construct the details action
 * directly. Each Bundle is built fresh on every getArguments call.
 */
package ui.home.standard

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.makane.sotcafe.R
import com.elnevik.storefrontapp.data.basket.models.CartItem
import com.elnevik.storefrontapp.data.product.models.Collections
import java.io.Serializable

class HomeStandardFragmentDirections private constructor() {
  private data class ActionCollectionDetails(
    public val collection: Collections
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.actionCollectionDetails

    public override fun getArguments(): Bundle {
      val result = Bundle()
      // putParcelable only accepts a Parcelable, so Collections must implement it.
      result.putParcelable("collection", this.collection)
      return result
    }
  }

  companion object {
    /**
     * Returns the private data class as NavDirections, so callers see only the interface.
     */
    public fun actionCollectionDetails(collection: Collections): NavDirections =
        ActionCollectionDetails(collection)
  }

  public class ActionHomeStandardFragmentToDetailsFragment(
    private val productId: Int,
    private val cartItem: CartItem? = null
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_homeStandardFragment_to_detailsFragment

    public override fun getArguments(): Bundle {
        val result = Bundle()
        result.putInt("product_id", this.productId)
        // The runtime type check picks the put method; a null cartItem is stored as null, and a
        // type that is neither kind leaves the key unset.
        if (Parcelable::class.java.isAssignableFrom(CartItem::class.java)) {
          result.putParcelable("cartItem", this.cartItem as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(CartItem::class.java)) {
          result.putSerializable("cartItem", this.cartItem as Serializable?)
        }
        return result
      }

    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ActionHomeStandardFragmentToDetailsFragment) return false
      if (this.productId != other.productId) return false
      if (this.cartItem != other.cartItem) return false
      return true
    }

    /**
     * Combines the same two fields equals compares; productId 5 with a null cartItem gives 31 * 5
     * + 0 = 155.
     */
    public override fun hashCode(): Int {
      var result = productId
      result = 31 * result + (cartItem?.hashCode() ?: 0)
      return result
    }

    public override fun toString(): String {
      return "ActionHomeStandardFragmentToDetailsFragment(productId=${ this.productId }, cartItem=${ this.cartItem })"
    }
  }
}
