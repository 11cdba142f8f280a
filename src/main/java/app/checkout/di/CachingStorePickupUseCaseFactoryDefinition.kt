/*
 * Supplies CachingStorePickupUseCase to Koin as a definition function, resolving its one
 * constructor dependency from the Scope by type each time the definition is invoked.
 */
package app.checkout.di

import domain.checkout.usecases.CachingStorePickupUseCase
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CachingStorePickupUseCaseFactoryDefinition :
    Function2<Scope, ParametersHolder, CachingStorePickupUseCase> {
    override operator fun invoke(
        parameterHolder: Scope,
        parametersHolder: ParametersHolder
    ): CachingStorePickupUseCase {
        return CachingStorePickupUseCase(parameterHolder.get())
    }
}
