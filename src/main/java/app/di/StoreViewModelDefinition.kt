package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ui.address.PickAddressViewModel

val StoreViewModelDefinition: Scope.(ParametersHolder) -> Any
    get() =
        { PickAddressViewModel(get(), get(), get()) }
