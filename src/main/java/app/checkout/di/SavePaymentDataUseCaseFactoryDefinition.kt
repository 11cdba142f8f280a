/*
 * Koin definition that builds a SavePaymentDataUseCase, resolving its one constructor dependency
 * by type from the Scope passed as parameterHolder.
 */
package app.checkout.di

import app.checkout.SavePaymentDataUseCase
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SavePaymentDataUseCaseFactoryDefinition :
    Function2<Scope, ParametersHolder, SavePaymentDataUseCase> {
    override operator fun invoke(
        parameterHolder: Scope,
        parametersHolder: ParametersHolder
    ): SavePaymentDataUseCase {
        return SavePaymentDataUseCase(parameterHolder.get())
    }
}
