/*
 * Supplies a Koin factory lambda that builds PickAddressViewModel from two dependencies resolved
 * in the scope.
 */
package app.di

import address.PickAddressViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val PickAddressViewModelDefinition: Scope.(ParametersHolder) -> PickAddressViewModel
    get() =
        { PickAddressViewModel(get(), get()) }
