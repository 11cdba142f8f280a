/*
 * Supplies GetCartChangesUseCase to Koin as a definition function, passing it one dependency that
 * the Scope resolves from the constructor parameter's type whenever this runs.
 */
package app.checkout.di

import domain.usecases.GetCartChangesUseCase
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object GetCartChangesUseCaseFactoryDefinition : Function2<Scope, ParametersHolder, GetCartChangesUseCase> {
    override operator fun invoke(
        parameterHolder: Scope,
        parametersHolder: ParametersHolder
    ): GetCartChangesUseCase {
        return GetCartChangesUseCase(parameterHolder.get())
    }
}
