/*
 * Sends the cart's server calls (create, fetch, add, change quantity, refresh) to ApiEndpoints.
 * Each call is wrapped so that any Exception becomes a RepoResponse built from it instead of being
 * thrown. The class keeps no state; cart ids arrive in getCart's argument or inside the request
 * bodies.
 */
package com.elnevik.storefrontapp.data.basket

import androidx.lifecycle.LiveData
import com.elnevik.storefrontapp.data.basket.models.AddQuantityRequest
import com.elnevik.storefrontapp.data.basket.models.AddToCartRequest
import com.elnevik.storefrontapp.data.basket.models.CartResponse
import com.elnevik.storefrontapp.data.basket.models.RefreshCartRequest
import com.elnevik.storefrontapp.data.remote.ApiEndpoints
import com.elnevik.storefrontapp.data.remote.GenericResponse
import com.elnevik.storefrontapp.data.remote.RepoResponse

class BasketRemoteDataSource(private val endpoints: ApiEndpoints) : BasketDataSource {

    override suspend fun initializeCart(branchId: Int?): RepoResponse<GenericResponse<CartResponse>> {
        return try {
            // The endpoint takes no argument; the new cart comes back in the response.
            RepoResponse.create(endpoints.initializeCart())
        } catch (e: Exception) {
            RepoResponse.create(e)
        }
    }

    /**
     * Fetches the cart with the given id, which is passed on unchanged.
     */
    override suspend fun getCart(cartId: String): RepoResponse<GenericResponse<CartResponse>> {
        return try {
            RepoResponse.create(endpoints.getCart(cartId))
        } catch (e: Exception) {
            RepoResponse.create(e)
        }
    }

    override suspend fun addToCart(request: AddToCartRequest): RepoResponse<GenericResponse<CartResponse>> {
        return try {
            RepoResponse.create(endpoints.addToCart(request))
        } catch (e: Exception) {
            RepoResponse.create(e)
        }
    }

    /**
     * Sent to the addCartsQuantity endpoint with the request as built by the caller.
     */
    override suspend fun addProductQuantity(request: AddQuantityRequest): RepoResponse<GenericResponse<CartResponse>> {
        return try {
            RepoResponse.create(endpoints.addCartsQuantity(request))
        } catch (e: Exception) {
            RepoResponse.create(e)
        }
    }

    /**
     * Asks the server to recheck the cart named in the request and returns the resulting cart.
     */
    override suspend fun refreshCart(request: RefreshCartRequest): RepoResponse<GenericResponse<CartResponse>> {
        return try {
            RepoResponse.create(endpoints.refreshCart(request))
        } catch (e: Exception) {
            RepoResponse.create(e)
        }
    }

    override fun getOnCart(): LiveData<CartResponse> {
        throw NotImplementedError()
    }

    override suspend fun clearCartTempData() {
        throw NotImplementedError()
    }

    override suspend fun updateReOrderCart(cart: CartResponse?) {
        throw NotImplementedError()
    }

    override suspend fun getCartId(branchId: Int?): String? {
        throw NotImplementedError()
    }

    override suspend fun saveCartId(cartId: String?, branchId: Int?) {
        throw NotImplementedError()
    }

    override suspend fun clearSavedCart(branchId: Int?) {
        throw NotImplementedError()
    }
}
