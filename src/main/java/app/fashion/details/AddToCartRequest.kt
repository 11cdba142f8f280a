/*
 * Validates the product page's current selection, then sends an add-to-cart request through
 * basketDataSource and reports the outcome through the view model's observable values. A failed
 * validation or an unresolved cart id ends the call before any request is sent.
 */
package app.fashion.details

import com.makane.sotcafe.R
import com.elnevik.storefrontapp.data.remote.RepoEmptyResponse
import com.elnevik.storefrontapp.data.remote.RepoErrorResponse
import com.elnevik.storefrontapp.data.remote.RepoSuccessResponse

/**
 * Adds the selected product to the cart. A missing variant or custom field is flagged instead of
 * sending the request.
 */
internal suspend fun FashionDetailsViewModel.addToCartRequest() {
    // Both checks run before returning, so a missing variant and an invalid custom field are
    // flagged in the same attempt.
    var shouldStop = false
    if (pk == null) {
        _onProduct.value?.first?.let { _validateVariants.value = it }
        shouldStop = true
    }

    findInvalidCustomField()?.let {
        _validateCustomField.value = it
        shouldStop = true
    }

    if (shouldStop) return

    val cartId = resolveCartId()

    if (cartId == null) {
        toastRid.value = Pair(R.string.error_general, false)
        return
    }

    val request = buildAddToCartRequest(cartId)

    // When an existing cart item is being edited, its key is sent as updateItem.
    cartItem?.let {
        request.updateItem = it.key
    }

    showLoading()

    when (val response = basketDataSource.addToCart(request)) {
        is RepoSuccessResponse -> {
            hideAllProgress()
            getAppComponent().logEvent("add_to_cart")
            // This is true when an existing cart item was updated and false when the product was
            // newly added.
            _onAddedToCart.value = cartItem != null
        }
        is RepoErrorResponse -> handleError(response.error, true)
        is RepoEmptyResponse -> hideAllProgress()
    }
}
