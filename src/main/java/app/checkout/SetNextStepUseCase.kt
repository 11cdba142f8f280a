/*
 * Gives domain.checkout.steps.SetNextStepUseCase a name in the app.checkout package.
 */
package app.checkout

typealias SetNextStepUseCase = domain.checkout.steps.SetNextStepUseCase
