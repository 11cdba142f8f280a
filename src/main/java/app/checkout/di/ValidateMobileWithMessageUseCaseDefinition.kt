/*
 * Koin definition that builds the mobile validation use case with the app context wrapper, looked
 * up in the calling scope by class with no qualifier.
 */
package app.checkout.di

import domain.validation.ValidateMobileWithMessageUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ui.base.AppContextWrapper

object ValidateMobileWithMessageUseCaseDefinition : Function2<Scope, ParametersHolder, Any> {

    override fun invoke(scope: Scope, holder: ParametersHolder): Any {
        return ValidateMobileWithMessageUseCase(
                appContextWrapper =  scope.get(AppContextWrapper::class,null,null)
        )
    }

}
