package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ui.address.SessionViewModel

val SessionViewModelDefinition: Scope.(ParametersHolder) -> Any
    get() =
        { SessionViewModel(get(), get()) }
