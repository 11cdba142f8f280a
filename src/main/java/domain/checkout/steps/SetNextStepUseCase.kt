package domain.checkout.steps

import checkout.CheckoutStep
import com.elnevik.storefrontapp.data.checkout.CheckoutDataSource

/** Moves the checkout to [CheckoutStep] (the checkout's "set next step"). */
class SetNextStepUseCase(private val checkoutDataSource: CheckoutDataSource) {

    /**
     * Collectors of GetNextStepUseCase follow the step set here.
     */
    suspend operator fun invoke(step: CheckoutStep) = checkoutDataSource.goNext(step)
}
