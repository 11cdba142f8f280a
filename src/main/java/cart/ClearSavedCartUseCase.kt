package cart

import com.elnevik.storefrontapp.data.basket.BasketDataSource
import com.elnevik.storefrontapp.data.store.StoreDataSource

/** Forgets the basket of the current branch once its order is placed and paid. */
class ClearSavedCartUseCase(
    private val basketDataSource: BasketDataSource,
    private val storeDataSource: StoreDataSource
) {
    suspend operator fun invoke() {
        basketDataSource.clearSavedCart(storeDataSource.getCurrentBranchId())
    }
}
