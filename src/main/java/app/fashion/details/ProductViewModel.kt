package app.fashion.details

/** The related products' view model under the name FashionDetailsModule registers it by. */
typealias ProductViewModel = FashionRelatedProductsViewModel
