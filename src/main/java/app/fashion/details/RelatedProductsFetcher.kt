/*
 * Fetches related products for one product id and routes the response: success clears progress and
 * publishes the list, errors go to handleError, and any other response only clears progress.
 */
package app.fashion.details

import com.elnevik.storefrontapp.data.remote.RepoErrorResponse
import com.elnevik.storefrontapp.data.remote.RepoSuccessResponse

internal suspend fun FashionRelatedProductsViewModel.getRelatedProducts(productId: Int) {
    when (val response = productDataSource.getRelatedProducts(productId)) {
        is RepoSuccessResponse -> {
            hideAllProgress()
            val body = response.body.data
            // LiveData value assignment must happen on the main thread, so this suspend function
            // has to resume there.
            _onRelatedProducts.value = body
        }
        is RepoErrorResponse -> handleError(response.error, false)
        else -> hideAllProgress()
    }
}
