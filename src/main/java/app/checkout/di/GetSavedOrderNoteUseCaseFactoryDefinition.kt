/*
 * Koin definition that builds a GetSavedOrderNoteUseCase, resolving its one constructor argument
 * by type from the Scope passed as parameterHolder.
 */
package app.checkout.di

import app.checkout.GetSavedOrderNoteUseCase
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object GetSavedOrderNoteUseCaseFactoryDefinition : Function2<Scope, ParametersHolder, GetSavedOrderNoteUseCase> {
    override operator fun invoke(
        parameterHolder: Scope,
        parametersHolder: ParametersHolder
    ): GetSavedOrderNoteUseCase {
        return GetSavedOrderNoteUseCase(parameterHolder.get())
    }
}
