/*
 * Supplies GetSavedShippingRateUseCase to Koin as a definition function; its single constructor
 * argument is resolved from the Scope by type on every invocation, so that type must be
 * registered.
 */
package app.checkout.di

import domain.checkout.usecases.GetSavedShippingRateUseCase
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object GetSavedShippingRateUseCaseFactoryDefinition :
    Function2<Scope, ParametersHolder, GetSavedShippingRateUseCase> {
    override operator fun invoke(
        parameterHolder: Scope,
        parametersHolder: ParametersHolder
    ): GetSavedShippingRateUseCase {
        return GetSavedShippingRateUseCase(parameterHolder.get())
    }
}
