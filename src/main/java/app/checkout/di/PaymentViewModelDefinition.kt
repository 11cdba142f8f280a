/*
 * Builds PaymentViewModel for Koin from fourteen dependencies, each resolved from the Scope by the
 * type of the named constructor parameter it fills, so all fourteen types must be registered.
 */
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
        // Every get() here is called without a qualifier, so if two of these parameters declared
        // the same type, both would receive the one definition registered for it; separate
        // instances would need qualified definitions and qualified lookups.
        return PaymentViewModel(
            appContextWrapper = parameterHolder.get(),
            getAvailablePaymentMethodsUseCase = parameterHolder.get(),
            getCachedPaymentMethodUseCase = parameterHolder.get(),
            validateNoteUseCase = parameterHolder.get(),
            savePaymentDataUseCase = parameterHolder.get(),
            saveOrderCustomFieldsUseCase = parameterHolder.get(),
            storeInfoUseCase = parameterHolder.get(),
            getSavedDeliveryMethodUseCase = parameterHolder.get(),
            getSavedOrderNoteUseCase = parameterHolder.get(),
            savedOrderNoteUseCase = parameterHolder.get(),
            validatePaymentStepUseCase = parameterHolder.get(),
            setNextStepUseCase = parameterHolder.get(),
            getExceptionMessage = parameterHolder.get(),
            disabledNextBtnUseCase = parameterHolder.get()
        )
    }
}
