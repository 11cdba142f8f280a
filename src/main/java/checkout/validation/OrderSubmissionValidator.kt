package checkout.validation

import cd.a0_2
import com.elnevik.storefrontapp.data.checkout.CheckoutDataSource

class OrderSubmissionValidator(
    private val checkoutDataSource: CheckoutDataSource,
    private val validateOrderNoteUseCase: OrderNoteValidator
) {

    fun validate(): Any? {
        val orderCustomFields = a0_2.z(checkoutDataSource.onOrderCustomField.c())

        val orderNote = a0_2.z(checkoutDataSource.onOrderNote.c())
        val paymentMethod = a0_2.z(checkoutDataSource.onPaymentMethod.c())

        val isOrderNoteValid = when {
            orderNote.isNullOrBlank() -> true
            orderNote.length > 115 -> false
            else -> paymentMethod != null && orderCustomFields != null
        }
        return isOrderNoteValid && (orderCustomFields != null) &&
                paymentMethod != null

    }

}
