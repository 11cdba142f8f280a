/*
 * Builds a BookTimeViewModel for Koin by resolving each of its thirteen constructor dependencies
 * from the given Scope, so every one of those types must already be registered where that scope
 * can reach it before this definition runs.
 */
package app.checkout.di

import app.checkout.booktime.BookTimeViewModel
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object BookTimeViewModelDefinition : Function2<Scope, ParametersHolder, BookTimeViewModel> {
    override operator fun invoke(
        parameterHolder: Scope,
        parametersHolder: ParametersHolder
    ): BookTimeViewModel {
        // Each get() takes its type from the named parameter it fills, so a missing registration
        // fails here at runtime with a Koin resolution error, not at compile time.
        return BookTimeViewModel(
            appContextWrapper = parameterHolder.get(),
            storeInfoUseCase = parameterHolder.get(),
            getUserProfileUseCase = parameterHolder.get(),
            getSavedAppAddressUseCase = parameterHolder.get(),
            getSavedDeliveryMethodUseCase = parameterHolder.get(),
            mobileNumberCountriesUseCase = parameterHolder.get(),
            validateEmailWithMessageUseCase = parameterHolder.get(),
            validateRequiredFieldWithMessageUseCase = parameterHolder.get(),
            validateWorkingHoursWithMessageUseCase = parameterHolder.get(),
            validateMobileWithMessageUseCase = parameterHolder.get(),
            formatDateUseCase = parameterHolder.get(),
            cachingBookTimeUseCase = parameterHolder.get(),
            getSavedOrderDateAndTimeUseCase = parameterHolder.get()

        )
    }
}
