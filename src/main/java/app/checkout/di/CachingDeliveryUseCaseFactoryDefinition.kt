/*
 * Supplies a DeliveryUseCase to Koin, building it from one dependency that the Scope resolves from
 * the constructor parameter's type on every invocation.
 */
package app.checkout.di

import app.checkout.DeliveryUseCase
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CachingDeliveryUseCaseFactoryDefinition : Function2<Scope, ParametersHolder, DeliveryUseCase> {
    override operator fun invoke(
        parameterHolder: Scope,
        parametersHolder: ParametersHolder
    ): DeliveryUseCase {
        return DeliveryUseCase(parameterHolder.get())
    }
}
