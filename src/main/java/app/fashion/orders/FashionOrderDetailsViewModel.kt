package app.fashion.orders

/** The fashion order details' view model ([reorder]'s receiver), written as [OrderDetailsViewModel]. */
typealias FashionOrderDetailsViewModel = OrderDetailsViewModel
