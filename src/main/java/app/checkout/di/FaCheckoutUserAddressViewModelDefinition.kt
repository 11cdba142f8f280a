/*
 * Builds FaCheckoutUserAddressViewModel for Koin from seven dependencies, each resolved from the
 * Scope by the type of the named constructor parameter it fills.
 */
package app.checkout.di

import app.checkout.delivery.FaCheckoutUserAddressViewModel
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object FaCheckoutUserAddressViewModelDefinition : Function2<Scope, ParametersHolder, FaCheckoutUserAddressViewModel> {
    override operator fun invoke(
        parameterHolder: Scope,
        parametersHolder: ParametersHolder
    ): FaCheckoutUserAddressViewModel {
        // Named arguments keep each resolved dependency bound to its own parameter whatever the
        // constructor's order, and any type with no reachable registration makes this call fail.
        return FaCheckoutUserAddressViewModel(
            appContextWrapper = parameterHolder.get(),
            addressCountriesUseCase = parameterHolder.get(),
            userAddressBookUseCase = parameterHolder.get(),
            cachingAppAddressUseCase = parameterHolder.get(),
            getSavedAppAddressUseCase = parameterHolder.get(),
            getExceptionMessage = parameterHolder.get(),
            getStoreInfoUseCase = parameterHolder.get()
        )
    }
}
