package app.checkout.di

import domain.checkout.CheckoutUseCase
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CheckoutUseCaseFactoryDefinition : Function2<Scope, ParametersHolder, CheckoutUseCase> {
    override operator fun invoke(
        parameterHolder: Scope,
        parametersHolder: ParametersHolder
    ): CheckoutUseCase {
        return CheckoutUseCase(parameterHolder.get())
    }
}
