/*
 * A Koin definition that creates a CartSummaryViewModel. Its single dependency comes from the
 * scope and is matched by the constructor parameter's type.
 */
package app.fashion.details

import cart.CartSummaryViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CartSummaryViewModelFactory :
    Function2<Scope, ParametersHolder, CartSummaryViewModel> {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ) = CartSummaryViewModel(
        scope.get(null, null),
    )
}
