package app.fashion.details

import com.makane.sotcafe.R
import com.elnevik.storefrontapp.data.remote.RepoEmptyResponse
import com.elnevik.storefrontapp.data.remote.RepoErrorResponse
import com.elnevik.storefrontapp.data.remote.RepoSuccessResponse

/**
 * Adds the selected product to the cart. A missing variant or custom field is flagged instead of
 * sending the request.
 */
internal suspend fun FashionDetailsViewModel.addToCart() {
    var shouldStop = false
    if (mPk == null) {
        mProduct.value?.first?.let { mValidateVariants.value = it }
        shouldStop = true
    }

    validateCustomField()?.let {
        mValidateCustomField.value = it
        shouldStop = true
    }

    if (shouldStop) return

    val cartId = initializedCart()

    if (cartId == null) {
        mToastRid.value = Pair(R.string.error_general, false)
        return
    }

    val request = createAddToCartRequest(cartId)

    mCartItem?.let {
        request.updateItem = it.key
    }

    showLoading()

    when (val response = mBasketDataSource.addToCart(request)) {
        is RepoSuccessResponse -> {
            hideAllProgress()
            appComponent.logEvent("add_to_cart")
            mOnAddedToCart.value = mCartItem != null
        }
        is RepoErrorResponse -> showError(response.error, true)
        is RepoEmptyResponse -> hideAllProgress()
    }
}
