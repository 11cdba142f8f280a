package app.state

/** The fashion checkout's payment step: the order note (when the store takes notes) and its error. */
data class PaymentUiState(
    val note: String = "",
    val isOrderNotesEnabled: Boolean = false,
    val validationErrorNotesMessage: String? = null
)
