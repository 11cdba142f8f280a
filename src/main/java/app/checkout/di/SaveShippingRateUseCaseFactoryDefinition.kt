/*
 * A Koin factory for SaveShippingRateUseCase: each call builds a new instance from the one
 * dependency the scope resolves, and ignores the definition parameters.
 */
package app.checkout.di

import domain.checkout.usecases.SaveShippingRateUseCase
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SaveShippingRateUseCaseFactoryDefinition : Function2<Scope, ParametersHolder, SaveShippingRateUseCase> {
    override operator fun invoke(
        parameterHolder: Scope,
        parametersHolder: ParametersHolder
    ): SaveShippingRateUseCase {
        return SaveShippingRateUseCase(parameterHolder.get())
    }
}
