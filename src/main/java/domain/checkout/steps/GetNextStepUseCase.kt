package domain.checkout.steps

import checkout.CheckoutStep
import com.elnevik.storefrontapp.data.checkout.CheckoutDataSource
import kotlinx.coroutines.flow.Flow

/** The checkout's current step, as each step moves it on (see [SetNextStepUseCase]). */
class GetNextStepUseCase(private val checkoutDataSource: CheckoutDataSource) {

    /**
     * Collect it to follow each step set through SetNextStepUseCase.
     */
    operator fun invoke(): Flow<CheckoutStep> = checkoutDataSource.onNextStep
}
