/*
 * Creates ProductViewModel from two dependencies resolved in the scope by type, without qualifiers
 * or injected parameters.
 */
package app.fashion.details

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ProductViewModelFactory : Function2<Scope, ParametersHolder, ProductViewModel> {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ) = ProductViewModel(
        scope.get(null, null),
        scope.get(null, null),
    )
}
