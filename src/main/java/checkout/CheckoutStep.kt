package checkout

/** The steps of the checkout, in their order; the checkout's cache replays the current one. */
enum class CheckoutStep {
    DELIVERY,
    PAYMENT,
    CONFIRM
}
