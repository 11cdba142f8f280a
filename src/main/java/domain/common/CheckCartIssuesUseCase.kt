package domain.common

import com.elnevik.storefrontapp.data.basket.BasketDataSource
import com.elnevik.storefrontapp.data.basket.models.CartResponse
import com.elnevik.storefrontapp.data.basket.models.RefreshCartRequest
import com.elnevik.storefrontapp.data.remote.RepoErrorResponse
import com.elnevik.storefrontapp.data.remote.RepoSuccessResponse
import com.elnevik.storefrontapp.data.store.StoreDataSource

/**
 * Checks the cart for issues (items out of stock, changed prices) before the order is placed:
 * refreshes it and gives it back when it has issue messages, null when it can be ordered as it is.
 */
class CheckCartIssuesUseCase(
    private val basketDataSource: BasketDataSource,
    private val storeDataSource: StoreDataSource
) {

    suspend operator fun invoke(): UseCaseResult<CartResponse?> {
        // The cart of the current branch is the one refreshed.
        val cartId = basketDataSource.getCartId(storeDataSource.getCurrentBranchId())
        return when (val response = basketDataSource.refreshCart(RefreshCartRequest(cartId))) {
            is RepoSuccessResponse -> {
                val cart = response.body.data
                // A refreshed cart with no issue messages gives null, meaning it can be ordered.
                UseCaseResult.Success(cart.takeIf { !it.issuesMessages.isNullOrEmpty() })
            }
            is RepoErrorResponse -> UseCaseResult.Failure(response.error)
            else -> UseCaseResult.Success(null)
        }
    }
}
