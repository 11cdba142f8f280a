/*
 * Registers six Koin factory definitions, so each lookup builds a fresh instance rather than a
 * shared one.
 */
package app.fashion.details

import cart.CartFactoryResult
import cart.CartSummaryViewModel
import customfields.CartViewModel
import cart.ProductFactoryResult
import org.koin.dsl.module

val fashionDetailsModule = module {
    // The type argument is the lookup key that the factories' scope.get calls match.
    factory<FashionDetailsViewModel>(definition = FashionDetailsViewModelFactory)

    factory<CartViewModel>(definition = CartViewModelFactory)
    factory<CartSummaryViewModel>(definition = CartSummaryViewModelFactory)
    factory<ProductViewModel>(definition = ProductViewModelFactory)

    factory<ProductFactoryResult>(definition = ProductFactory)
    factory<CartFactoryResult>(definition = CartFactory)
}
