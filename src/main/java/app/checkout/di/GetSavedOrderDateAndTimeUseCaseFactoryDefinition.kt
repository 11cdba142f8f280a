/*
 * A Koin factory for GetSavedOrderDateAndTimeUseCase: each call builds a new instance from the one
 * dependency the scope resolves, and ignores the definition parameters.
 */
package app.checkout.di

import domain.checkout.usecases.GetSavedOrderDateAndTimeUseCase
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object GetSavedOrderDateAndTimeUseCaseFactoryDefinition : Function2<Scope, ParametersHolder, GetSavedOrderDateAndTimeUseCase> {
    override operator fun invoke(
        parameterHolder: Scope,
        parametersHolder: ParametersHolder
    ): GetSavedOrderDateAndTimeUseCase {
        return GetSavedOrderDateAndTimeUseCase(parameterHolder.get())
    }
}
