/*
 * Builds OnlinePaymentViewModel for Koin from four dependencies resolved from the Scope by the
 * types of its named constructor parameters.
 */
package app.checkout.di

import app.payment.OnlinePaymentViewModel
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object OnlinePaymentViewModelDefinition : Function2<Scope, ParametersHolder, OnlinePaymentViewModel> {
    override operator fun invoke(
        parameterHolder: Scope,
        parametersHolder: ParametersHolder
    ): OnlinePaymentViewModel {
        // Every one of these types must be registered where this Scope can see it, or construction
        // fails before the view model exists.
        return OnlinePaymentViewModel(
            appContextWrapper = parameterHolder.get(),
            getPaymentInfoUseCase = parameterHolder.get(),
            addPaymentUseCase = parameterHolder.get(),
            verify3DSecureUseCase = parameterHolder.get()
        )
    }
}
