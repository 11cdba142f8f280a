package app.checkout.di

import domain.checkout.usecases.CachingDeliveryUseCase
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CachingDeliveryUseCaseFactoryDefinition : Function2<Scope, ParametersHolder, CachingDeliveryUseCase> {
    override operator fun invoke(
        parameterHolder: Scope,
        parametersHolder: ParametersHolder
    ): CachingDeliveryUseCase {
        return CachingDeliveryUseCase(parameterHolder.get())
    }
}
