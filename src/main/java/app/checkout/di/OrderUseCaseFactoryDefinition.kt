package app.checkout.di

import domain.checkout.usecases.OrderUseCase
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object OrderUseCaseFactoryDefinition : Function2<Scope, ParametersHolder, OrderUseCase> {
    override operator fun invoke(
        parameterHolder: Scope,
        parametersHolder: ParametersHolder
    ): OrderUseCase {
        return OrderUseCase(parameterHolder.get())
    }
}
