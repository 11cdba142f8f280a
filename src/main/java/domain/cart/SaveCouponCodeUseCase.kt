/*
 * Lets domain.cart callers use the checkout steps' coupon code use case.
 */
package domain.cart

typealias SaveCouponCodeUseCase = domain.checkout.steps.SaveCouponCodeUseCase
