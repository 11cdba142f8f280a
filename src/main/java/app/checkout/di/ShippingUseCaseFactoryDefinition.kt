package app.checkout.di

import domain.checkout.steps.ShippingUseCase
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ShippingUseCaseFactoryDefinition : Function2<Scope, ParametersHolder, ShippingUseCase> {
    override operator fun invoke(
        parameterHolder: Scope,
        parametersHolder: ParametersHolder
    ): ShippingUseCase {
        return ShippingUseCase(parameterHolder.get())
    }
}
