package app.checkout.di

import domain.checkout.usecases.GetCheckoutSummaryUseCase
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object GetCheckoutSummaryUseCaseFactoryDefinition :
    Function2<Scope, ParametersHolder, GetCheckoutSummaryUseCase> {
    override operator fun invoke(
        parameterHolder: Scope,
        parametersHolder: ParametersHolder
    ): GetCheckoutSummaryUseCase {
        return GetCheckoutSummaryUseCase(parameterHolder.get())
    }
}
