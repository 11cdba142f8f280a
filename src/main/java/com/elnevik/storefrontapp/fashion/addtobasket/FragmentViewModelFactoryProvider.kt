/*
 * Builds a Koin factory that always creates CartViewModel from the given scope, with the optional
 * qualifier and parameters. The owner lambda runs only when invoke is called, so the store and
 * saved-state registry come from whichever owner exists then.
 */
package com.elnevik.storefrontapp.fashion.addtobasket

import androidx.lifecycle.ViewModelProvider

import customfields.CartViewModel

import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ViewModelParameter
import org.koin.androidx.viewmodel.factory.DefaultViewModelFactory
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class FragmentViewModelFactoryProvider(
    val owner: () -> ViewModelOwner,
    val qualifier: Qualifier?,
    val parameters: ParametersDefinition?,
    val scope: Scope,
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        // Read once per call so the store and registry below come from the same owner instance.
        val viewModelOwner = owner()
        return DefaultViewModelFactory(
            scope,
            ViewModelParameter(
                CartViewModel::class,
                qualifier,
                parameters,
                null,
                viewModelOwner.store,
                viewModelOwner.stateRegistry,
            ),
        )
    }
}
