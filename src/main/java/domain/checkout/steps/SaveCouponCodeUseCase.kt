package domain.checkout.steps

import com.elnevik.storefrontapp.data.checkout.CheckoutDataSource

/** Keeps the coupon code the shopper typed for the order (null removes it). */
class SaveCouponCodeUseCase(private val checkoutDataSource: CheckoutDataSource) {

    suspend operator fun invoke(code: String?) = checkoutDataSource.setCouponCode(code)
}
