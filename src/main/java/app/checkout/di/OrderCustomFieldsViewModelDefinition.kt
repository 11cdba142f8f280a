/*
 * Builds OrderCustomFieldsViewModel for Koin, resolving each of its five constructor dependencies
 * from the Scope by the type of the named parameter it fills.
 */
package app.checkout.di

import app.checkout.customfields.OrderCustomFieldsViewModel
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object OrderCustomFieldsViewModelDefinition : Function2<Scope, ParametersHolder, OrderCustomFieldsViewModel> {
    override operator fun invoke(
        parameterHolder: Scope,
        parametersHolder: ParametersHolder
    ): OrderCustomFieldsViewModel {
        // The context argument is resolved like the others, so whatever type that parameter
        // declares must itself have a Koin definition.
        return OrderCustomFieldsViewModel(
            context = parameterHolder.get(),
            saveOrderCustomFieldsUseCase = parameterHolder.get(),
            getOrderCustomFieldsUseCase = parameterHolder.get(),
            getCachedPaymentMethodUseCase = parameterHolder.get(),
            getExceptionMessage = parameterHolder.get()
        )
    }
}
