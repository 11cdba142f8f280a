package app.checkout.di

import app.checkout.customfields.PaymentViewModel
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object PaymentViewModelDefinition : Function2<Scope, ParametersHolder, PaymentViewModel> {
    override operator fun invoke(
        parameterHolder: Scope,
        parametersHolder: ParametersHolder
    ): PaymentViewModel {
        return PaymentViewModel(
            appContextWrapper = parameterHolder.get(),
            submitOrderUseCase = parameterHolder.get(),
            checkoutUseCase = parameterHolder.get(),
            orderNoteValidator = parameterHolder.get(),
            getCheckoutSummaryUseCase = parameterHolder.get(),
            orderUseCase = parameterHolder.get(),
            storeInfoUseCase = parameterHolder.get(),
            deliveryUseCase = parameterHolder.get(),
            cartUseCase = parameterHolder.get(),
            storePickupUseCase = parameterHolder.get(),
            orderValidator = parameterHolder.get(),
            shippingUseCase = parameterHolder.get(),
            errorMessageUseCase = parameterHolder.get(),
            addressUseCase = parameterHolder.get()
        )
    }
}
