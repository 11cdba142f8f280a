package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ui.address.AddressFormViewModel

val FactoryDefinition: Scope.(ParametersHolder) -> Any
    get() =
        { AddressFormViewModel() }
