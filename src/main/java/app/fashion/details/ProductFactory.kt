/*
 * Returns a new ProductFactoryResult on each call and uses neither the scope nor the parameters
 * Koin passes in.
 */
package app.fashion.details

import cart.ProductFactoryResult
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ProductFactory : Function2<Scope, ParametersHolder, ProductFactoryResult> {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ) = ProductFactoryResult()
}
