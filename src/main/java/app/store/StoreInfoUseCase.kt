/*
 * Lets code in app.store use the domain's use case under this package.
 */
package app.store

typealias StoreInfoUseCase = domain.store.StoreInfoUseCase
