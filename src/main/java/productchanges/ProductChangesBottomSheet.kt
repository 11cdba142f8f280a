package productchanges

/** The product changes sheet under the name the checkout confirmation imports. */
typealias ProductChangesBottomSheet = app.fashion.productchanges.ProductChangesBottomSheet
