/*
 * Koin definition that creates a SaveOrderCustomFieldsUseCase, filling its single constructor
 * argument with whatever the Scope binds for that type.
 */
package app.checkout.di

import app.checkout.SaveOrderCustomFieldsUseCase
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SaveOrderCustomFieldsUseCaseFactoryDefinition : Function2<Scope, ParametersHolder, SaveOrderCustomFieldsUseCase> {
    override operator fun invoke(
        parameterHolder: Scope,
        parametersHolder: ParametersHolder
    ): SaveOrderCustomFieldsUseCase {
        return SaveOrderCustomFieldsUseCase(parameterHolder.get())
    }
}
