/*
 * Gives domain.store code the cart changes use case under this package.
 */
package domain.store

typealias GetCartChangesUseCase = domain.usecases.GetCartChangesUseCase
