package domain.checkout.steps

import com.elnevik.storefrontapp.data.checkout.CheckoutDataSource
import kotlinx.coroutines.flow.Flow

/** Whether the checkout's Next button is disabled, as the steps set it (see [SetNextButtonDisabledUseCase]). */
class IsNextButtonDisabledUseCase(private val checkoutDataSource: CheckoutDataSource) {

    /**
     * Collectors see each change set through SetNextButtonDisabledUseCase, such as
     * CreateOrderUseCase's true and then false.
     */
    operator fun invoke(): Flow<Boolean> = checkoutDataSource.onDisableNext
}
