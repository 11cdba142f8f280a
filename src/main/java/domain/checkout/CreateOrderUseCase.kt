/*
 * Disables Next, builds the request from the latest cached checkout choices and sends it. On
 * success it stamps the selected currency's rate on the answer and caches it. Next is enabled
 * again on every exit.
 */
package domain.checkout

import com.elnevik.storefrontapp.data.basket.BasketDataSource
import com.elnevik.storefrontapp.data.checkout.CheckoutDataSource
import com.elnevik.storefrontapp.data.checkout.models.CreateOrderRequest
import com.elnevik.storefrontapp.data.checkout.models.CreateOrderResponse
import com.elnevik.storefrontapp.data.remote.RepoErrorResponse
import com.elnevik.storefrontapp.data.remote.RepoSuccessResponse
import com.elnevik.storefrontapp.data.store.StoreDataSource
import domain.checkout.steps.SetNextButtonDisabledUseCase
import domain.common.UseCaseResult

/**
 * Creates the order of the current cart from the checkout's choices (address, delivery and payment
 * method, shipping rate, coupon), or re-creates the one created before; the answer (totals and
 * adjustments) is kept in the checkout's cache. Next stays disabled meanwhile.
 */
class CreateOrderUseCase(
    private val checkoutDataSource: CheckoutDataSource,
    private val basketDataSource: BasketDataSource,
    private val storeDataSource: StoreDataSource,
    private val disabledNextBtnUseCase: SetNextButtonDisabledUseCase
) {

    suspend operator fun invoke(): UseCaseResult<CreateOrderResponse> {
        // The finally block below re-enables Next even on failure, an exception or cancellation.
        disabledNextBtnUseCase(true)
        try {
            // Each replayCache.firstOrNull() reads the last cached value without waiting, or null
            // if none was set.
            val request = CreateOrderRequest(
                address = checkoutDataSource.onAppAddress.replayCache.firstOrNull(),
                cartId = basketDataSource.getCartId(storeDataSource.getCurrentBranchId()),
                couponCode = checkoutDataSource.onCouponCode.replayCache.firstOrNull()?.takeIf { it.isNotBlank() },
                deliveryMethod = checkoutDataSource.onDeliveryMethod.replayCache.firstOrNull()?.apiRef,
                paymentMethodCode = checkoutDataSource.onPaymentMethod.replayCache.firstOrNull()?.apiRef,
                shippingRate = checkoutDataSource.onShippingRate.replayCache.firstOrNull(),
                orderId = checkoutDataSource.onCreateOrderResponse.replayCache.firstOrNull()?.orderId
            )
            return when (val response = checkoutDataSource.createOrder(request)) {
                is RepoSuccessResponse -> {
                    val data = response.body.data
                    // Only runs when a currency is selected. The rate is null if the list has no
                    // entry for its code. The order and each non-null adjustment get the same rate
                    // and code.
                    storeDataSource.getSelectedCurrency()?.let { currency ->
                        val rate = storeDataSource.onCurrenciesRateChange.value?.exchangeList?.get(currency.currencyCode)
                        data.exchangeRate = rate
                        data.selectedCurrency = currency.currencyCode
                        data.adjustments?.forEach {
                            it?.exchangeRate = rate
                            it?.selectedCurrency = currency.currencyCode
                        }
                    }
                    // Cached only on success; a failure keeps the previous response, and with it
                    // the orderId sent next time.
                    checkoutDataSource.setCreateOrderResponse(data)
                    UseCaseResult.Success(data)
                }
                is RepoErrorResponse -> UseCaseResult.Failure(response.error)
                else -> UseCaseResult.Failure(Exception())
            }
        } finally {
            disabledNextBtnUseCase(false)
        }
    }
}
