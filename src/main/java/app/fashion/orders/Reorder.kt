/*
 * Reorders the current order into the cart: it shows loading, gets a cart id, sends the request,
 * then updates the basket and signals success, or reports an error.
 */
package app.fashion.orders

import com.makane.sotcafe.R
import com.elnevik.storefrontapp.data.ordershistory.models.ReorderRequest
import com.elnevik.storefrontapp.data.remote.RepoErrorResponse
import com.elnevik.storefrontapp.data.remote.RepoSuccessResponse

suspend fun FashionOrderDetailsViewModel.reorder(clearExistingItems: Boolean) {
    showLoading()
    val cartLocalId = ensureCartId()
    // Without a cart id no request is sent, and a generic error toast is shown.
    if (cartLocalId == null) {
        hideAllProgress()
        toastRid.value = Pair(R.string.error_general, false)
        return
    }
    // A null localOrder sends a null order id.
    when (val res = repository.reorder(ReorderRequest(localOrder?.id, cartLocalId, clearExistingItems))) {
        is RepoSuccessResponse -> {
            hideAllProgress()
            // The basket is updated before success is signalled.
            basketDataSource.updateReOrderCart(res.body.data.cart)
            onReorderSuccess.value = true
            toastRid.value = Pair(R.string.reorder_sucessfully, true)
        }
        is RepoErrorResponse -> {
            handleError(res.error, true)
        }
        else -> {
            hideAllProgress()
            toastRid.value = Pair(R.string.error_general, false)
        }
    }
}
