/*
 * Fetches the product for parentProductPk from the cart view model's data source and, on success,
 * publishes it paired with cartItem for editing; errors are passed to handleError instead of
 * hiding progress here.
 */
package app.fashion.cart

import com.elnevik.storefrontapp.data.basket.models.CartItem
import com.elnevik.storefrontapp.data.remote.RepoErrorResponse
import com.elnevik.storefrontapp.data.remote.RepoSuccessResponse

class ProductByIdFetcher(private val cartViewModel: CartViewModel, private val parentProductPk: Int, private val cartItem: CartItem) {

    suspend fun fetch() {
        cartViewModel.showLoading()
        val response = cartViewModel.productDataSource.getProductById(parentProductPk)
        // A response that is neither success nor error only clears progress, so no product is
        // published.
        when (response) {
            is RepoSuccessResponse -> {
                cartViewModel.hideAllProgress()
                val product = response.body.data
                cartViewModel._onEditProduct.value = Pair(product, cartItem)
            }

            is RepoErrorResponse -> {
                cartViewModel.handleError(response.error, true)
            }

            else -> cartViewModel.hideAllProgress()
        }
    }
}
