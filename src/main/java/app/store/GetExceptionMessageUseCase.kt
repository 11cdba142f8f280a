/*
 * Lets code in app.store use the domain's use case under this package.
 */
package app.store

typealias GetExceptionMessageUseCase = domain.common.GetExceptionMessageUseCase
