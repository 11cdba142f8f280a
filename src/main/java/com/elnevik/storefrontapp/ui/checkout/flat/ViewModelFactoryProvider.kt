/*
 * Builds a Koin DefaultViewModelFactory that creates CheckoutViewModel from the given scope,
 * qualifier and parameters. Each call to invoke calls the owner producer once and passes that
 * owner's store and saved-state registry into the ViewModelParameter.
 */
package com.elnevik.storefrontapp.ui.checkout.flat

import androidx.lifecycle.ViewModelProvider
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ViewModelParameter
import org.koin.androidx.viewmodel.factory.DefaultViewModelFactory
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import app.di.CheckoutViewModel

class ViewModelFactoryProvider(val owner: () -> ViewModelOwner, val qualifier: Qualifier?, val parameters: ParametersDefinition?, val scope: Scope) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        // The owner is read once, so the store and stateRegistry below come from the same owner
        // instance.
        val viewModelOwner = owner.invoke()
        return DefaultViewModelFactory(
            scope,
            ViewModelParameter(
                CheckoutViewModel::class,
                qualifier,
                parameters,
                null,
                viewModelOwner.store,
                viewModelOwner.stateRegistry
            )
        )
    }
}
