/*
 * Supplies SaveDataForPaymentSdksUseCase to Koin as a definition function, constructing it with
 * one dependency that the Scope resolves from the constructor parameter's type on every call.
 */
package app.checkout.di

import domain.checkout.usecases.SaveDataForPaymentSdksUseCase
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SaveDataForPaymentSdksUseCaseFactoryDefinition :
    Function2<Scope, ParametersHolder, SaveDataForPaymentSdksUseCase> {
    override operator fun invoke(
        parameterHolder: Scope,
        parametersHolder: ParametersHolder
    ): SaveDataForPaymentSdksUseCase {
        return SaveDataForPaymentSdksUseCase(parameterHolder.get())
    }
}
