package app.checkout.state

/** How a step shows in the checkout's step bar: not reached yet, the current one, or done. */
enum class SelectionStatus {
    DEFAULT,
    SELECTED,
    DONE
}
