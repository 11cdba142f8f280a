/*
 * Wraps a remote and a local BasketDataSource behind the same interface and keeps the current cart
 * in one LiveData. Network calls run on the IO dispatcher and their responses are returned
 * unchanged. A successful response also updates the shared state: initializeCart saves the new
 * cart id locally, and the other cart calls post the returned cart. Cart ids and their clearing go
 * only to the local source.
 */
package com.elnevik.storefrontapp.data.basket

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.elnevik.storefrontapp.data.basket.models.AddQuantityRequest
import com.elnevik.storefrontapp.data.basket.models.AddToCartRequest
import com.elnevik.storefrontapp.data.basket.models.CartResponse
import com.elnevik.storefrontapp.data.basket.models.RefreshCartRequest
import com.elnevik.storefrontapp.data.remote.GenericResponse
import com.elnevik.storefrontapp.data.remote.RepoResponse
import com.elnevik.storefrontapp.data.remote.RepoSuccessResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BasketRepository(
    private val remoteDataSource: BasketDataSource,
    private val localDataSource: BasketDataSource
) : BasketDataSource {

    /**
     * Holds the cart from the last successful getCart, addToCart, addProductQuantity or
     * refreshCart, or whatever updateReOrderCart passed; clearCartTempData and clearSavedCart
     * reset it to null.
     */
    private val _onCart: MutableLiveData<CartResponse> = MutableLiveData()

    override suspend fun initializeCart(branchId: Int?) =
        withContext(Dispatchers.IO) {
            // Any response type is passed back as is; only a success also stores the new id
            // through saveCartId, keyed by the same branchId, so getCartId can find it later.
            with(remoteDataSource.initializeCart(branchId)) {
                if (this is RepoSuccessResponse) {
                    val cartId = body.data.id
                    saveCartId(cartId, branchId)
                }
                this
            }
        }

    override suspend fun getCart(cartId: String) =
        withContext(Dispatchers.IO) {
            with(remoteDataSource.getCart(cartId)) {
                if (this is RepoSuccessResponse) {
                    // postValue is needed off the main thread; observers get the value later on
                    // the main thread, and fast repeated posts may reach them only as the latest
                    // one.
                    _onCart.postValue(body.data)
                }
                this
            }
        }

    override suspend fun addToCart(request: AddToCartRequest) =
        withContext(Dispatchers.IO) {
            with(remoteDataSource.addToCart(request)) {
                if (this is RepoSuccessResponse) {
                    _onCart.postValue(body.data)
                }
                this
            }
        }

    override suspend fun addProductQuantity(request: AddQuantityRequest) =
        withContext(Dispatchers.IO) {
            with(remoteDataSource.addProductQuantity(request)) {
                if (this is RepoSuccessResponse) {
                    _onCart.postValue(body.data)
                }
                this
            }
        }

    override fun getOnCart(): LiveData<CartResponse> {
        return _onCart
    }

    override suspend fun clearCartTempData() {
        _onCart.postValue(null)
    }

    /**
     * Sets the cart directly with no remote call; passing null clears it the same way
     * clearCartTempData does.
     */
    override suspend fun updateReOrderCart(cart: CartResponse?) {
        _onCart.postValue(cart)
    }

    override suspend fun refreshCart(request: RefreshCartRequest) =
        withContext(Dispatchers.IO) {
            with(remoteDataSource.refreshCart(request)) {
                if (this is RepoSuccessResponse) {
                    _onCart.postValue(body.data)
                }
                this
            }
        }

    override suspend fun getCartId(branchId: Int?) =
        withContext(Dispatchers.IO) {
            localDataSource.getCartId(branchId)
        }

    override suspend fun saveCartId(cartId: String?, branchId: Int?) {
        withContext(Dispatchers.IO) {
            localDataSource.saveCartId(cartId, branchId)
        }
    }

    override suspend fun clearSavedCart(branchId: Int?) {
        withContext(Dispatchers.IO) {
            // withContext waits for this child coroutine before returning, so the null post has
            // been queued by the time clearSavedCart returns, though it may run alongside the
            // local clear.
            launch(Dispatchers.Default) {
                _onCart.postValue(null)
            }
            localDataSource.clearSavedCart(branchId)
        }
    }
}
