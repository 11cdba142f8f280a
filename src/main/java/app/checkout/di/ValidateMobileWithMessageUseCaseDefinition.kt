package app.checkout.di

import domain.validation.ValidateMobileWithMessageUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import kotlin.jvm.internal.Lambda
import ui.base.AppContextWrapper

object ValidateMobileWithMessageUseCaseDefinition : Lambda<Any>(2), Function2<Scope, ParametersHolder, Any> {

    @Override
    override fun invoke(scope: Scope, holder: ParametersHolder): Any {
        return ValidateMobileWithMessageUseCase(
                appContextWrapper =  scope.get(AppContextWrapper::class,null,null)
        )
    }

}
