/*
 * Implements the cart-id part of the basket data source with SharedPreferences. Each branch has
 * its own key, built from a fixed prefix and the branch id. Saving null and clearing the saved
 * cart both remove that key, so a later getCartId returns null.
 */
package com.elnevik.storefrontapp.data.basket

import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import com.elnevik.storefrontapp.data.basket.models.AddQuantityRequest
import com.elnevik.storefrontapp.data.basket.models.AddToCartRequest
import com.elnevik.storefrontapp.data.basket.models.CartResponse
import com.elnevik.storefrontapp.data.basket.models.RefreshCartRequest
import com.elnevik.storefrontapp.data.remote.GenericResponse
import com.elnevik.storefrontapp.data.remote.RepoResponse

/** Keeps the cart id of each branch in the preferences. */
class BasketLocalDataSource(private val prefs: SharedPreferences) : BasketDataSource {

    override suspend fun getCartId(branchId: Int?): String? {
        // Branch 7 reads "CART_ID_7"; a null branch id reads "CART_ID_null", which is a key of its
        // own.
        return prefs.getString("${CART_ID}_$branchId", null)
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so
     * an immediate getCartId already sees the new value.
     */
    override suspend fun saveCartId(cartId: String?, branchId: Int?) {
        if (cartId == null) {
            prefs.edit().remove("${CART_ID}_$branchId").apply()
        } else {
            prefs.edit().putString("${CART_ID}_$branchId", cartId).apply()
        }
    }

    override suspend fun clearSavedCart(branchId: Int?) {
        // Removes the same key that saveCartId(null) removes; nothing else is cleared here.
        prefs.edit().remove("${CART_ID}_$branchId").apply()
    }

    override suspend fun initializeCart(branchId: Int?): RepoResponse<GenericResponse<CartResponse>> {
        throw NotImplementedError()
    }

    override suspend fun getCart(cartId: String): RepoResponse<GenericResponse<CartResponse>> {
        throw NotImplementedError()
    }

    override suspend fun addToCart(request: AddToCartRequest): RepoResponse<GenericResponse<CartResponse>> {
        throw NotImplementedError()
    }

    override suspend fun addProductQuantity(request: AddQuantityRequest): RepoResponse<GenericResponse<CartResponse>> {
        throw NotImplementedError()
    }

    override suspend fun refreshCart(request: RefreshCartRequest): RepoResponse<GenericResponse<CartResponse>> {
        throw NotImplementedError()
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

    companion object {
        /**
         * The prefix that each key joins to the branch id with an underscore.
         */
        private const val CART_ID = "CART_ID"
    }
}
