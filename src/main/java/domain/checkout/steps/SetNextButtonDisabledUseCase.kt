package domain.checkout.steps

import com.elnevik.storefrontapp.data.checkout.CheckoutDataSource

/** Disables (or enables again) the checkout's Next button while a step works. */
class SetNextButtonDisabledUseCase(private val checkoutDataSource: CheckoutDataSource) {

    /**
     * Pair every true with a false on all exits, as CreateOrderUseCase does in its finally block.
     */
    suspend operator fun invoke(disabled: Boolean) = checkoutDataSource.setDisableNext(disabled)
}
