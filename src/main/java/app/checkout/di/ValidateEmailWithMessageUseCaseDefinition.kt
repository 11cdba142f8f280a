/*
 * Koin definition that builds the email validation use case, whose only dependency is the app
 * context wrapper resolved from the scope by type.
 */
package app.checkout.di

import domain.validation.ValidateEmailWithMessageUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ui.base.AppContextWrapper

object ValidateEmailWithMessageUseCaseDefinition : Function2<Scope, ParametersHolder, Any> {

    override fun invoke(scope: Scope, holder: ParametersHolder): Any {
        return ValidateEmailWithMessageUseCase(
                appContextWrapper =  scope.get(AppContextWrapper::class,null,null)
        )
    }

}
