/*
 * Lets common code name the domain exception-message use case directly.
 */
package common

typealias GetExceptionMessageUseCase = domain.common.GetExceptionMessageUseCase
