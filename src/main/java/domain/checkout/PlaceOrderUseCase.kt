package domain.checkout

import com.elnevik.storefrontapp.data.basket.BasketDataSource
import com.elnevik.storefrontapp.data.checkout.CheckoutDataSource
import com.elnevik.storefrontapp.data.checkout.models.AddPaymentRequest
import com.elnevik.storefrontapp.data.checkout.models.PlaceOrderRequest
import com.elnevik.storefrontapp.data.remote.RepoErrorResponse
import com.elnevik.storefrontapp.data.remote.RepoSuccessResponse
import com.elnevik.storefrontapp.data.store.StoreDataSource
import domain.common.UseCaseResult
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Places the order created for the checkout with its choices (delivery time, order fields, note).
 * A manual payment (cash on delivery, bank transfer) is added at once and the purchase is done
 * ([checkoutAction]): the result is true. For an online method the result is false: the online payment
 * follows (the checkout's cache keeps what it needs, see [PaymentInfoUseCase]).
 */
class PlaceOrderUseCase(
    private val checkoutDataSource: CheckoutDataSource,
    private val basketDataSource: BasketDataSource,
    private val storeDataSource: StoreDataSource,
    private val checkoutAction: CheckoutBasketUseCase
) {

    suspend operator fun invoke(): UseCaseResult<Boolean> {
        // Both must exist before anything is sent. A missing one fails with IllegalStateException
        // and sends no request.
        val order = checkoutDataSource.onCreateOrderResponse.replayCache.firstOrNull()
            ?: return UseCaseResult.Failure(IllegalStateException("No order was created"))
        val paymentMethod = checkoutDataSource.onPaymentMethod.replayCache.firstOrNull()
            ?: return UseCaseResult.Failure(IllegalStateException("No payment method was chosen"))
        val request = PlaceOrderRequest(
            cartId = basketDataSource.getCartId(storeDataSource.getCurrentBranchId()),
            deliveryMethod = checkoutDataSource.onDeliveryMethod.replayCache.firstOrNull()?.apiRef,
            paymentMethod = paymentMethod.apiRef,
            orderId = order.orderId,
            shippingRate = checkoutDataSource.onShippingRate.replayCache.firstOrNull(),
            deliveryTime = checkoutDataSource.onOrderDateAndTime.replayCache.firstOrNull()?.let {
                // Local time with no zone: a 14:30 choice ends in "T14:30:00".
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).format(it)
            },
            orderFields = checkoutDataSource.onOrderCustomField.replayCache.firstOrNull(),
            placeOrderNote = checkoutDataSource.onOrderNote.replayCache.firstOrNull()?.takeIf { it.isNotBlank() }
        )
        // A failed place returns here, so no payment is added.
        when (val placed = checkoutDataSource.placeOrder(request)) {
            is RepoSuccessResponse -> Unit
            is RepoErrorResponse -> return UseCaseResult.Failure(placed.error)
            else -> return UseCaseResult.Failure(Exception())
        }
        // For an online method the order is placed but no payment is added here. false tells the
        // caller the online payment comes next.
        if (paymentMethod.isOnline) return UseCaseResult.Success(false)
        // A manual payment carries no payment info.
        return when (val payment = checkoutDataSource.addPayment(AddPaymentRequest(order.orderId, null))) {
            is RepoSuccessResponse -> {
                // Runs only once the payment is accepted. If adding it fails, the order stays
                // placed and checkoutAction is not run.
                checkoutAction()
                UseCaseResult.Success(true)
            }
            is RepoErrorResponse -> UseCaseResult.Failure(payment.error)
            else -> UseCaseResult.Failure(Exception())
        }
    }
}
