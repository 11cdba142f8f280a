/*
 * Koin definition that creates a SavedOrderNoteUseCase, taking its single constructor argument
 * from the Scope by type.
 */
package app.checkout.di

import app.checkout.SavedOrderNoteUseCase
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SavedOrderNoteUseCaseFactoryDefinition : Function2<Scope, ParametersHolder, SavedOrderNoteUseCase> {
    override operator fun invoke(
        parameterHolder: Scope,
        parametersHolder: ParametersHolder
    ): SavedOrderNoteUseCase {
        return SavedOrderNoteUseCase(parameterHolder.get())
    }
}
