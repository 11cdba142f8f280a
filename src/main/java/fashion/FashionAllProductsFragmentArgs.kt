package fashion

import android.os.Bundle
import androidx.navigation.NavArgs
import com.elnevik.storefrontapp.data.product.models.Collections

/**
 * The arguments of a fashion collection's products screen: the collection ("collections"; none for
 * all products) and whether the bottom navigation bar shows.
 */
data class FashionAllProductsFragmentArgs(
    val collections: Collections? = null,
    val ShowBottomNavigationBar: Boolean = true
) : NavArgs {

    fun toBundle(): Bundle = Bundle().apply {
        putParcelable("collections", collections)
        putBoolean("ShowBottomNavigationBar", ShowBottomNavigationBar)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FashionAllProductsFragmentArgs {
            bundle.classLoader = FashionAllProductsFragmentArgs::class.java.classLoader
            return FashionAllProductsFragmentArgs(
                bundle.getParcelable("collections"),
                bundle.getBoolean("ShowBottomNavigationBar", true)
            )
        }
    }
}
