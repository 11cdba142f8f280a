/*
 * showCollection packs a collection and the bottom bar flag into a private NavDirections with the
 * showCollection action id. Navigation reads the bundle from its getArguments. Because it is a
 * data class, two directions built with the same values compare equal.
 */
package fashion.home

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.makane.sotcafe.R
import com.elnevik.storefrontapp.data.product.models.Collections
import java.io.Serializable

/** Where the shop by category section of the fashion home leads: the products of a collection. */
class ShopByCategoryFragmentDirections private constructor() {

    private data class ShowCollection(
        val collections: Collections? = null,
        val ShowBottomNavigationBar: Boolean = true
    ) : NavDirections {

        override fun getActionId(): Int = R.id.showCollection

        override fun getArguments(): Bundle {
            val result = Bundle()
            // The collection is stored as Parcelable or Serializable, whichever interface the
            // Collections class implements, with Parcelable checked first; if it implements
            // neither, the "collections" key is left out.
            if (Parcelable::class.java.isAssignableFrom(Collections::class.java)) {
                result.putParcelable("collections", this.collections as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(Collections::class.java)) {
                result.putSerializable("collections", this.collections as Serializable?)
            }
            // The key names must match the ones the destination's argument class reads back from
            // the bundle.
            result.putBoolean("ShowBottomNavigationBar", this.ShowBottomNavigationBar)
            return result
        }
    }

    companion object {
        /** All products when [collections] is null. */
        @JvmOverloads
        fun showCollection(
            collections: Collections? = null,
            ShowBottomNavigationBar: Boolean = true
        ): NavDirections = ShowCollection(collections, ShowBottomNavigationBar)
    }
}
