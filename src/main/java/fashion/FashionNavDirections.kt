package fashion

import android.os.Bundle
import androidx.navigation.NavDirections
import com.elnevik.storefrontapp.data.product.models.Collections
import com.makane.sotcafe.R

/** The fashion graph's global directions: a collection's products screen. */
class FashionNavDirections private constructor() {

    private data class ActionToDetails(
        val collections: Collections?,
        val ShowBottomNavigationBar: Boolean
    ) : NavDirections {

        override fun getActionId(): Int = R.id.actionToDetails

        override fun getArguments(): Bundle =
            FashionAllProductsFragmentArgs(collections, ShowBottomNavigationBar).toBundle()
    }

    companion object {
        /** The products of [collections] (all products for none), on a screen of their own. */
        @JvmOverloads
        fun actionToDetails(collections: Collections?, ShowBottomNavigationBar: Boolean = true): NavDirections =
            ActionToDetails(collections, ShowBottomNavigationBar)
    }
}
