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
        return FaCheckoutDeliveryViewModel(
            appContextWrapper = parameterHolder.get(),
            addressCountriesUseCase = parameterHolder.get(),
            addBookUseCase = parameterHolder.get(),
            errorMessagesUseCase = parameterHolder.get()
        )
    }
}
