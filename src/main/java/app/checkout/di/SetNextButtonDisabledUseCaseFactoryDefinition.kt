/*
 * Koin factory definition that builds a SetNextButtonDisabledUseCase, resolving its single
 * constructor argument from the given scope by type; the parameters holder is not read.
 */
package app.checkout.di

import domain.checkout.steps.SetNextButtonDisabledUseCase
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SetNextButtonDisabledUseCaseFactoryDefinition : Function2<Scope, ParametersHolder, SetNextButtonDisabledUseCase> {
    override operator fun invoke(
        parameterHolder: Scope,
        parametersHolder: ParametersHolder
    ): SetNextButtonDisabledUseCase {
        return SetNextButtonDisabledUseCase(parameterHolder.get())
    }
}
