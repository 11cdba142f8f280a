package ui.checkout

import com.elnevik.storefrontapp.data.basket.models.CartResponse
import com.elnevik.storefrontapp.data.checkout.models.CreateOrderResponse
import com.elnevik.storefrontapp.data.checkout.models.ShippingRateResponse
import com.elnevik.storefrontapp.data.store.models.StaticPage

/**
 * The fashion checkout's confirmation step: the created order (totals), the coupon and its error,
 * the minimum purchase message, the store's checkout pages, the cart when it has issues and the
 * shipping rates to choose from when several are offered.
 */
data class UiCheckoutConfirmationState(
    val isLoading: Boolean = false,
    val createOrderResponse: CreateOrderResponse? = null,
    val couponCode: String? = null,
    val couponCodeError: String? = null,
    val minimumPurchaseMessage: String? = null,
    val staticPages: List<StaticPage>? = null,
    val hasCartIssue: Boolean = false,
    val cartResponse: CartResponse? = null,
    val errors: ArrayList<String>? = null,
    val shippingRates: List<ShippingRateResponse>? = null
)
