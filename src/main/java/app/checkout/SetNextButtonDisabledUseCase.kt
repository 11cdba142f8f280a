/*
 * Gives domain.checkout.steps.SetNextButtonDisabledUseCase a name in the app.checkout package.
 */
package app.checkout

typealias SetNextButtonDisabledUseCase = domain.checkout.steps.SetNextButtonDisabledUseCase
