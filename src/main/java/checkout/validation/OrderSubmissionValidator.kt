/*
 * Decides whether the order can be submitted from cached snapshots of custom fields, note and
 * payment method, all of which must be present except the note.
 */
package checkout.validation

import com.elnevik.storefrontapp.data.checkout.CheckoutDataSource

class OrderSubmissionValidator(
    private val checkoutDataSource: CheckoutDataSource,
    private val validateOrderNoteUseCase: OrderNoteValidator
) {

    fun validate(): Boolean {
        val orderCustomFields = checkoutDataSource.onOrderCustomField.replayCache.firstOrNull()

        val orderNote = checkoutDataSource.onOrderNote.replayCache.firstOrNull()
        val paymentMethod = checkoutDataSource.onPaymentMethod.replayCache.firstOrNull()

        // A blank or null note passes, while a 116-character note fails.
        val isOrderNoteValid = when {
            orderNote.isNullOrBlank() -> true
            orderNote.length > 115 -> false
            else -> paymentMethod != null && orderCustomFields != null
        }
        return isOrderNoteValid && (orderCustomFields != null) &&
                paymentMethod != null

    }

}
