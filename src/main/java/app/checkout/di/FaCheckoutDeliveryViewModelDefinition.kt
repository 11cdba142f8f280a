/*
 * Builds a FaCheckoutDeliveryViewModel by resolving each of its twelve constructor dependencies
 * from a Koin Scope. As a plain Function2 of Scope and ParametersHolder, the object has the shape
 * of a Koin definition lambda and can be passed wherever one is expected.
 */
package app.checkout.di

import app.checkout.delivery.FaCheckoutDeliveryViewModel
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object FaCheckoutDeliveryViewModelDefinition :
    Function2<Scope, ParametersHolder, FaCheckoutDeliveryViewModel> {
    override operator fun invoke(
        parameterHolder: Scope,
        parametersHolder: ParametersHolder
    ): FaCheckoutDeliveryViewModel {
        // Each get() picks its instance by the declared type of that named parameter, so every one
        // of these types must be registered in the scope or construction fails.
        return FaCheckoutDeliveryViewModel(
            appContextWrapper = parameterHolder.get(),
            getUserProfileUseCase = parameterHolder.get(),
            getDeliveryMethodsUseCase = parameterHolder.get(),
            getSavedAppAddressUseCase = parameterHolder.get(),
            deliveryUseCase = parameterHolder.get(),
            shippingRateUseCase = parameterHolder.get(),
            saveShippingRateUseCase = parameterHolder.get(),
            deliveryStepValidator = parameterHolder.get(),
            setNextStepUseCase = parameterHolder.get(),
            getExceptionMessageUseCase = parameterHolder.get(),
            disabledNextBtnUseCase = parameterHolder.get(),
            checkoutDataSource = parameterHolder.get()
        )
    }
}
