package com.elnevik.storefrontapp.fashion.addtobasket

import androidx.lifecycle.ViewModelProvider

import cart.CartViewModel

import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ViewModelParameter
import org.koin.androidx.viewmodel.pickFactory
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
        val viewModelOwner = owner()
        return scope.pickFactory(
            ViewModelParameter(
                CartViewModel::class,
                qualifier,
                null,
                parameters,
                viewModelOwner.storeOwner,
                viewModelOwner.stateRegistry,
            ),
        )
    }
}
