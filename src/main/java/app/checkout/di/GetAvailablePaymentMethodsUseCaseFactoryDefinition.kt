/*
 * Koin definition that builds a GetAvailablePaymentMethodsUseCase from its single constructor
 * dependency, which it resolves by type from the given Scope. It fails if that type is not
 * registered there.
 */
package app.checkout.di

import domain.checkout.GetAvailablePaymentMethodsUseCase
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object GetAvailablePaymentMethodsUseCaseFactoryDefinition : Function2<Scope, ParametersHolder, GetAvailablePaymentMethodsUseCase> {
    override operator fun invoke(
        parameterHolder: Scope,
        parametersHolder: ParametersHolder
    ): GetAvailablePaymentMethodsUseCase {
        return GetAvailablePaymentMethodsUseCase(parameterHolder.get())
    }
}
