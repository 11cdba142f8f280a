/*
 * Supplies SavedAddressAdapter to Koin as a definition function; the adapter is built with no
 * arguments, so it needs nothing from the Scope.
 */
package app.checkout.di

import app.checkout.delivery.SavedAddressAdapter
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SavedAddressAdapterFactoryDefinition : Function2<Scope, ParametersHolder, SavedAddressAdapter> {
    override operator fun invoke(
        parameterHolder: Scope,
        parametersHolder: ParametersHolder
    ): SavedAddressAdapter {
        return SavedAddressAdapter()
    }
}
