package app.checkout

import com.elnevik.storefrontapp.data.checkout.CheckoutDataSource
import com.elnevik.storefrontapp.data.basket.models.CustomFieldsRequest
import com.elnevik.storefrontapp.data.checkout.models.DeliveryMethodInterface
import com.elnevik.storefrontapp.data.checkout.models.PaymentMethodsInterface
import kotlinx.coroutines.flow.SharedFlow

/** The delivery method chosen in the checkout's delivery step. */
class DeliveryUseCase(private val checkoutDataSource: CheckoutDataSource) {
    operator fun invoke(): SharedFlow<DeliveryMethodInterface?> = checkoutDataSource.onDeliveryMethod
}

/** The payment method chosen in the checkout's payment step. */
class GetCachedPaymentMethodUseCase(private val checkoutDataSource: CheckoutDataSource) {
    operator fun invoke(): SharedFlow<PaymentMethodsInterface?> = checkoutDataSource.onPaymentMethod
}

/** Keeps the payment method chosen for the order. */
class SavePaymentDataUseCase(private val checkoutDataSource: CheckoutDataSource) {
    suspend operator fun invoke(paymentMethod: PaymentMethodsInterface?) = checkoutDataSource.setPaymentMethod(paymentMethod)
}

/** Keeps the answers to the store's order custom fields. */
class SaveOrderCustomFieldsUseCase(private val checkoutDataSource: CheckoutDataSource) {
    suspend operator fun invoke(fields: List<CustomFieldsRequest>?) = checkoutDataSource.setOrderCustomField(fields)

    suspend fun execute(fields: List<CustomFieldsRequest>?) = invoke(fields)
}

/** The order note the shopper wrote. */
class GetSavedOrderNoteUseCase(private val checkoutDataSource: CheckoutDataSource) {
    operator fun invoke(): SharedFlow<String?> = checkoutDataSource.onOrderNote
}

/** Keeps the order note the shopper wrote. */
class SavedOrderNoteUseCase(private val checkoutDataSource: CheckoutDataSource) {
    suspend operator fun invoke(note: String?) = checkoutDataSource.setOrderNote(note)
}
