package app.checkout.state

import checkout.CheckoutStep

/** The fashion checkout's screen: the current step, each step's status and whether Next is disabled. */
data class CheckoutState(
    val currentStep: CheckoutStep = CheckoutStep.DELIVERY,
    val deliveryStatus: SelectionStatus = SelectionStatus.SELECTED,
    val paymentStatus: SelectionStatus = SelectionStatus.DEFAULT,
    val confirmStatus: SelectionStatus = SelectionStatus.DEFAULT,
    val isNextButtonDisabled: Boolean = false
)
