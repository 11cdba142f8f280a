/*
 * Gives domain.store code the common exception message use case here.
 */
package domain.store

typealias GetExceptionMessageUseCase = domain.common.GetExceptionMessageUseCase
