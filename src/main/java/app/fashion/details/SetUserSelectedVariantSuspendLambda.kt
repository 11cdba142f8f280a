package app.fashion.details

import com.elnevik.storefrontapp.data.product.models.Product

// Waits for a running product request before applying the chosen variant.
internal suspend fun FashionDetailsViewModel.applySelectedVariant(product: Product) {
    mJobProductById?.apply { if (isActive) { join() } }
    mSelectedVariant = product
    product.also {
        mPk = it.pk
        mQuantity = 1
        mOnUserSelectVariant.value = it
        updatePrices()
        updateButtonDisabled()
        mOutOfStock.value = it.trackQuantity == true && (it.quantity ?: 0) <= 0
    }
}
