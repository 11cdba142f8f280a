package domain.checkout

import com.elnevik.storefrontapp.data.checkout.CheckoutDataSource

/** Ends the current checkout: forgets every choice its cache holds. */
class CheckoutUseCase(private val checkoutDataSource: CheckoutDataSource) {

    suspend operator fun invoke() = checkoutDataSource.clearCache()
}
