package com.elnevik.storefrontapp.data.basket

import androidx.lifecycle.LiveData
import com.elnevik.storefrontapp.data.basket.models.AddQuantityRequest
import com.elnevik.storefrontapp.data.basket.models.AddToCartRequest
import com.elnevik.storefrontapp.data.basket.models.CartResponse
import com.elnevik.storefrontapp.data.basket.models.RefreshCartRequest
import com.elnevik.storefrontapp.data.remote.GenericResponse
import com.elnevik.storefrontapp.data.remote.RepoResponse

/** The shopper's cart; its id is kept per branch ([branchId]). */
interface BasketDataSource {

    suspend fun initializeCart(branchId: Int?): RepoResponse<GenericResponse<CartResponse>>

    suspend fun getCart(cartId: String): RepoResponse<GenericResponse<CartResponse>>

    suspend fun addToCart(request: AddToCartRequest): RepoResponse<GenericResponse<CartResponse>>

    suspend fun addProductQuantity(request: AddQuantityRequest): RepoResponse<GenericResponse<CartResponse>>

    suspend fun refreshCart(request: RefreshCartRequest): RepoResponse<GenericResponse<CartResponse>>

    /** The current cart, each time it changes (null once cleared). */
    fun getOnCart(): LiveData<CartResponse>

    /** Forgets the current cart without touching the saved cart id. */
    suspend fun clearCartTempData()

    /** Makes [cart] (the cart a reorder filled) the current cart. */
    suspend fun updateReOrderCart(cart: CartResponse?)

    suspend fun getCartId(branchId: Int?): String?

    suspend fun saveCartId(cartId: String?, branchId: Int?)

    /** Forgets the current cart and the saved cart id. */
    suspend fun clearSavedCart(branchId: Int?)
}
