package app.fashion.details

import com.elnevik.storefrontapp.data.product.models.Product

// Waits for a running product request before applying the chosen variant.
internal suspend fun FashionDetailsViewModel.applySelectedVariant(product: Product) {
    // A running product request finishes before the variant is applied.
    jobProductById?.apply { if (isActive) { join() } }
    selectedVariant = product
    product.also {
        pk = it.pk
        quantity = 1
        _onUserSelectVariant.value = it
        updatePrices()
        updateButtonDisabled()
        // A product is out of stock only when its quantity is tracked. A null quantity counts as
        // 0, so 0 or less means out of stock.
        _outOfStock.value = it.trackQuantity == true && (it.quantity ?: 0) <= 0
    }
}
