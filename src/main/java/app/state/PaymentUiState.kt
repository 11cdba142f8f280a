package app.state

import com.elnevik.storefrontapp.data.checkout.models.PaymentMethodsInterface

/** The fashion checkout's payment step: the payment methods offered, the order note (when the store takes notes) and its error. */
data class PaymentUiState(
    val paymentMethods: List<PaymentMethodsInterface> = emptyList(),
    val note: String = "",
    val isOrderNotesEnabled: Boolean = false,
    val validationErrorNotesMessage: String? = null
)
