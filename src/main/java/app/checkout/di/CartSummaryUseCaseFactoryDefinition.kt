package app.checkout.di

import domain.checkout.usecases.CartSummaryUseCase
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CartSummaryUseCaseFactoryDefinition : Function2<Scope, ParametersHolder, CartSummaryUseCase> {
    override operator fun invoke(
        parameterHolder: Scope,
        parametersHolder: ParametersHolder
    ): CartSummaryUseCase {
        return CartSummaryUseCase(parameterHolder.get())
    }
}
