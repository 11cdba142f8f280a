/*
 * Builds StorePickupViewModel for Koin from thirteen dependencies resolved by type from the Scope;
 * the argument names match the book-time view model definition except that
 * cachingStorePickupUseCase takes the place of cachingBookTimeUseCase.
 */
package app.checkout.di

import app.checkout.storepickup.StorePickupViewModel
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object StorePickupViewModelDefinition :
    Function2<Scope, ParametersHolder, StorePickupViewModel> {
    override operator fun invoke(
        parameterHolder: Scope,
        parametersHolder: ParametersHolder
    ): StorePickupViewModel {
        // Each get() runs while its argument is evaluated, so any dependency whose own definition
        // resolves further types triggers that nested resolution, and any failure in it, before
        // the view model is created.
        return StorePickupViewModel(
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
            cachingStorePickupUseCase = parameterHolder.get(),
            getSavedOrderDateAndTimeUseCase = parameterHolder.get()
        )
    }
}
