/*
 * Builds FashionDetailsViewModel from five scope lookups, each typed by its matching constructor
 * parameter. Koin throws if any of those types has no definition.
 */
package app.fashion.details

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object FashionDetailsViewModelFactory :
    Function2<Scope, ParametersHolder, FashionDetailsViewModel> {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ) = FashionDetailsViewModel(
        scope.get(null, null),
        scope.get(null, null),
        scope.get(null, null),
        scope.get(null, null),
        scope.get(null, null),
    )
}
