/*
 * A Koin definition for CartViewModel. Its one constructor argument is resolved from the scope
 * with no qualifier and no parameters.
 */
package app.fashion.details

import customfields.CartViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CartViewModelFactory : Function2<Scope, ParametersHolder, CartViewModel> {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ) = CartViewModel(
        scope.get(null, null),
    )
}
