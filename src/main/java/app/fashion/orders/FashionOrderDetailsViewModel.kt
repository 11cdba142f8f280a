package app.fashion.orders

/** The fashion order details' view model (ReorderContinuation's receiver), written as [OrderDetailsViewModel]. */
typealias FashionOrderDetailsViewModel = OrderDetailsViewModel
