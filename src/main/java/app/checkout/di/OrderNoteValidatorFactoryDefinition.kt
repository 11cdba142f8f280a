/*
 * Supplies OrderNoteValidator to Koin as a definition function; the validator takes no constructor
 * arguments, so nothing is resolved from the Scope.
 */
package app.checkout.di

import checkout.validation.OrderNoteValidator
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object OrderNoteValidatorFactoryDefinition : Function2<Scope, ParametersHolder, OrderNoteValidator> {
    override operator fun invoke(
        parameterHolder: Scope,
        parametersHolder: ParametersHolder
    ): OrderNoteValidator {
        return OrderNoteValidator()
    }
}
