package app.checkout.di

import domain.checkout.SubmitOrderUseCase
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SubmitOrderUseCaseFactoryDefinition : Function2<Scope, ParametersHolder, SubmitOrderUseCase> {
    override operator fun invoke(
        parameterHolder: Scope,
        parametersHolder: ParametersHolder
    ): SubmitOrderUseCase {
        return SubmitOrderUseCase(parameterHolder.get())
    }
}
