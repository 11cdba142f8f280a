/*
 * Builds a new CartFactoryResult for Koin and uses neither the scope nor the passed parameters.
 */
package app.fashion.details

import cart.CartFactoryResult
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CartFactory : Function2<Scope, ParametersHolder, CartFactoryResult> {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ) = CartFactoryResult()
}
