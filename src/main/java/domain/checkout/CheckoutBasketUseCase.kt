package domain.checkout

import com.elnevik.storefrontapp.data.basket.BasketDataSource
import com.elnevik.storefrontapp.data.checkout.CheckoutDataSource
import com.elnevik.storefrontapp.data.store.StoreDataSource

/** After a purchase: the basket starts again with a new cart and the checkout forgets its choices. */
class CheckoutBasketUseCase(
    private val checkoutDataSource: CheckoutDataSource,
    private val basketDataSource: BasketDataSource,
    private val storeDataSource: StoreDataSource
) {

    suspend operator fun invoke() {
        basketDataSource.clearSavedCart(storeDataSource.getCurrentBranchId())
        basketDataSource.clearCartTempData()
        checkoutDataSource.clearCache()
    }
}
