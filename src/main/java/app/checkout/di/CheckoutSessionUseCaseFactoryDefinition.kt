package app.checkout.di

import domain.checkout.usecases.CheckoutSessionUseCase
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CheckoutSessionUseCaseFactoryDefinition : Function2<Scope, ParametersHolder, CheckoutSessionUseCase> {
    override operator fun invoke(
        parameterHolder: Scope,
        parametersHolder: ParametersHolder
    ): CheckoutSessionUseCase {
        return CheckoutSessionUseCase(parameterHolder.get())
    }
}
