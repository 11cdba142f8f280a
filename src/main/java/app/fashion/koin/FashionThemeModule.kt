/*
 * Registers four adapters as Koin factories, so every injection gets a fresh instance.
 */
package app.fashion.koin

import org.koin.dsl.module

val fashionThemeAllProductsModule = module {

    factory {
        FashionTabAdapter()
    }

    factory {
        AllProductsListAdapter()
    }

    factory { AllProductsAdapter() }

    factory { AllProductsGridAdapter() }
}
