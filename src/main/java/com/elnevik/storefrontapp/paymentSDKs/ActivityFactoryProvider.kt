/*
 * Builds, on each call, a Koin view model factory for OnlinePaymentViewModel. The owner is
 * resolved lazily through the supplied function, and its view model store and saved state registry
 * are used together with the stored qualifier, parameters and scope.
 */
package com.elnevik.storefrontapp.paymentSDKs

import androidx.lifecycle.ViewModelProvider
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ViewModelParameter
import org.koin.androidx.viewmodel.factory.DefaultViewModelFactory
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import app.payment.OnlinePaymentViewModel

class ActivityFactoryProvider(
    private val owner: () -> ViewModelOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
    private val scope: Scope
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // The owner is fetched at invocation time, not at construction, so the owner function is
        // called once per factory built.
        val viewModelOwner = owner()
        return DefaultViewModelFactory(scope,
            ViewModelParameter(
                OnlinePaymentViewModel::class,
                qualifier,
                parameters,
                null,
                viewModelOwner.store,
                viewModelOwner.stateRegistry
            )
        )
    }
}
