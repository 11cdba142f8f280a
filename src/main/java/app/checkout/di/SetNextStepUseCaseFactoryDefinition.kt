/*
 * Koin definition that builds a SetNextStepUseCase, resolving its one constructor argument by type
 * from the given Scope.
 */
package app.checkout.di

import domain.checkout.steps.SetNextStepUseCase
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SetNextStepUseCaseFactoryDefinition : Function2<Scope, ParametersHolder, SetNextStepUseCase> {
    override operator fun invoke(
        parameterHolder: Scope,
        parametersHolder: ParametersHolder
    ): SetNextStepUseCase {
        return SetNextStepUseCase(parameterHolder.get())
    }
}
