package domain.checkout

import com.elnevik.storefrontapp.data.checkout.CheckoutDataSource

/** Ends the current checkout: forgets every choice its cache holds. */
class ClearCheckoutCacheUseCase(private val checkoutDataSource: CheckoutDataSource) {

    /**
     * Suspends while the data source clears every kept choice; call it once the checkout ends.
     */
    suspend operator fun invoke() = checkoutDataSource.clearCache()
}
