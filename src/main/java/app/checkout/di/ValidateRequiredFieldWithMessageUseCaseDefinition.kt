/*
 * Koin definition that builds the required-field validation use case; its single dependency, the
 * app context wrapper, comes from the scope by type with no qualifier or parameters.
 */
package app.checkout.di

import domain.validation.ValidateRequiredFieldWithMessageUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ui.base.AppContextWrapper

object ValidateRequiredFieldWithMessageUseCaseDefinition : Function2<Scope, ParametersHolder, Any> {

    override fun invoke(scope: Scope, holder: ParametersHolder): Any {
        return ValidateRequiredFieldWithMessageUseCase(
                appContextWrapper =  scope.get(AppContextWrapper::class,null,null)
        )
    }

}
