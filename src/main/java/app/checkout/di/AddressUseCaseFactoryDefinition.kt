package app.checkout.di

import domain.checkout.steps.AddressUseCase
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AddressUseCaseFactoryDefinition : Function2<Scope, ParametersHolder, AddressUseCase> {
    override operator fun invoke(
        parameterHolder: Scope,
        parametersHolder: ParametersHolder
    ): AddressUseCase {
        return AddressUseCase(parameterHolder.get())
    }
}
