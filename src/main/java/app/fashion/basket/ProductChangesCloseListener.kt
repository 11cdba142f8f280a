/*
 * Closing callback that switches the basket screen's loading state off when invoked.
 */
package app.fashion.basket

import com.elnevik.storefrontapp.fashion.basket.FashionBasketFragment

class ProductChangesCloseListener(val fragment: FashionBasketFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.viewModel.setLoading(false)
    }
}
