/*
 * Looks up an AppContextWrapper in the Koin container reachable through the given component
 * callbacks, using the optional qualifier and parameters. The lookup repeats on every invocation,
 * so whether the same instance comes back depends on how it is defined in Koin.
 */
package com.elnevik.storefrontapp.paymentSDKs

import android.content.ComponentCallbacks
import ui.base.AppContextWrapper
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ServiceResolver(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> AppContextWrapper {
    override fun invoke(): AppContextWrapper =
        callbacks.getKoin().get(AppContextWrapper::class, qualifier, parameters)
}
