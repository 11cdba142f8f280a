/*
 * A Koin factory for ClearCheckoutCacheUseCase: each call builds a new instance from the one
 * dependency the scope resolves, and ignores the definition parameters.
 */
package app.checkout.di

import domain.checkout.ClearCheckoutCacheUseCase
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ClearCheckoutCacheUseCaseFactoryDefinition : Function2<Scope, ParametersHolder, ClearCheckoutCacheUseCase> {
    override operator fun invoke(
        parameterHolder: Scope,
        parametersHolder: ParametersHolder
    ): ClearCheckoutCacheUseCase {
        return ClearCheckoutCacheUseCase(parameterHolder.get())
    }
}
