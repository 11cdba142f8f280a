package app.checkout.confirm

/** The confirmation step's view model under its other name. */
typealias FaCheckoutConfirmationViewModel = CheckoutConfirmationViewModel
