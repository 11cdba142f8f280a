package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ui.local.LocalViewModel

val LocalViewModelDefinition: Scope.(ParametersHolder) -> Any
    get() = { LocalViewModel(get()) }
