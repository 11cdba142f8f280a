package app.checkout.di

import domain.checkout.usecases.ProductUseCase
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ProductUseCaseFactoryDefinition : Function2<Scope, ParametersHolder, ProductUseCase> {
    override operator fun invoke(
        parameterHolder: Scope,
        parametersHolder: ParametersHolder
    ): ProductUseCase {
        return ProductUseCase(parameterHolder.get())
    }
}
