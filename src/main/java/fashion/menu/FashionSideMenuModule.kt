/*
 * Koin module creating a fresh side-menu view model and store repository per request.
 */
package fashion.menu

import org.koin.dsl.module
import store.StoreRepository

val fashionSideMenuModule = module {
    // Each get() resolves a constructor argument from the Koin graph, in the order the constructor
    // declares them.
    factory { FashionSideMenuViewModel(get(), get(), get()) }
    factory { StoreRepository(get(), get()) }
}
