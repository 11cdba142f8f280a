/*
 * Lets domain.cart code use the checkout's saved shipping rate use case.
 */
package domain.cart

typealias GetSavedShippingRateUseCase = domain.checkout.usecases.GetSavedShippingRateUseCase
