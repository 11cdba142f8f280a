/*
 * Supplies CachingBookTimeUseCase to Koin as a definition function, passing its single constructor
 * dependency, which the Scope resolves from the parameter's type each time this is invoked.
 */
package app.checkout.di

import domain.checkout.usecases.CachingBookTimeUseCase
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CachingBookTimeUseCaseFactoryDefinition : Function2<Scope, ParametersHolder, CachingBookTimeUseCase> {
    override operator fun invoke(
        parameterHolder: Scope,
        parametersHolder: ParametersHolder
    ): CachingBookTimeUseCase {
        return CachingBookTimeUseCase(parameterHolder.get())
    }
}
