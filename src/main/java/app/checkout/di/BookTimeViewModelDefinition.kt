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
        return BookTimeViewModel(
            appContextWrapper = parameterHolder.get(),
            storeInfoUseCase = parameterHolder.get(),
            getUserProfileUseCase = parameterHolder.get(),
            getSavedAppAddressUseCase = parameterHolder.get(),
            deliveryUseCase = parameterHolder.get(),
            mobileNumberCountriesUseCase = parameterHolder.get(),
            emailValidationUseCase = parameterHolder.get(),
            requiredFieldValidationUseCase = parameterHolder.get(),
            pickupTimeValidator = parameterHolder.get(),
            mobileValidationUseCase = parameterHolder.get(),
            formatDateUseCase = parameterHolder.get(),
            cachingBookTimeUseCase = parameterHolder.get(),
            appointmentRepository = parameterHolder.get()

        )
    }
}
