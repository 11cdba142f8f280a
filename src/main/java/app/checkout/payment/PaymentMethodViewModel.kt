package app.checkout.payment

/** The payment methods' view model stands under two names: app.checkout.paymentmethod's is the one. */
typealias PaymentMethodViewModel = app.checkout.paymentmethod.PaymentMethodViewModel
