package com.elnevik.storefrontapp.ui.basket

import analytics.AnalyticsManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import app.basket.coroutines.checkout
import com.elnevik.storefrontapp.data.auth.AuthDataSource
import com.elnevik.storefrontapp.data.basket.BasketDataSource
import com.elnevik.storefrontapp.data.basket.models.CartResponse
import com.elnevik.storefrontapp.data.basket.models.RefreshCartRequest
import com.elnevik.storefrontapp.data.remote.RepoErrorResponse
import com.elnevik.storefrontapp.data.remote.RepoSuccessResponse
import com.elnevik.storefrontapp.data.store.StoreDataSource
import com.elnevik.storefrontapp.data.store.models.EnumStoreMode
import com.elnevik.storefrontapp.data.store.models.EnumStoreTheme
import com.makane.sotcafe.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent
import ui.base.AppContextWrapper
import ui.base.BaseViewModel

/**
 * The basket: the current cart's total and empty state, and the way into checkout (see
 * app.basket.coroutines.checkout): the store must be open and the refreshed cart unchanged, then a
 * guest goes to sign in and a signed-in user to the checkout of the store's mode.
 */
open class BasketViewModel(
    private val ctx: AppContextWrapper,
    val basketDataSource: BasketDataSource,
    val authDataSource: AuthDataSource,
    val storeDataSource: StoreDataSource
) : BaseViewModel(ctx, storeDataSource) {

    /** The store's mode and theme, as the checkout decides on them. */
    class StoreConfig(val mode: EnumStoreMode?, val theme: EnumStoreTheme?)

    val storeConfig: StoreConfig
        get() = StoreConfig(ctx.storeMode, ctx.storeTheme)

    val uiScope: CoroutineScope
        get() = viewModelScope

    val analytics: AnalyticsManager
        get() = getAppComponent()

    /** Messages (a string resource and whether it tells of a success) shown as the common messages are. */
    val messageLiveData: SingleLiveEvent<Pair<Int, Boolean>>
        get() = toastRid

    /** A refreshed cart whose products changed since they were added. */
    val cartLiveData = SingleLiveEvent<CartResponse>()

    /** A guest checks out: to sign in, by the store's theme and mode. */
    val fashionLiveData = SingleLiveEvent<Boolean>()
    val flatLiveData = SingleLiveEvent<Boolean>()
    val standardLiveData = SingleLiveEvent<Boolean>()

    /** A signed-in user checks out, in the checkout of this mode. */
    val checkoutModeLiveData = SingleLiveEvent<EnumStoreMode>()
    val navigateToCheckoutEvent: LiveData<EnumStoreMode>
        get() = checkoutModeLiveData

    private val _loading = MutableLiveData(false)
    val loading: LiveData<Boolean> = _loading

    val totalPrice = MutableLiveData<String>()
    val showEmptyCartEvent = MutableLiveData<Boolean>()
    val enableCheckoutButton = MutableLiveData<Boolean>()

    init {
        viewModelScope.launch {
            basketDataSource.getOnCart().asFlow().collect { cart -> showCart(cart) }
        }
    }

    fun setLoading(isLoading: Boolean) {
        _loading.value = isLoading
    }

    private fun showCart(cart: CartResponse?) {
        val empty = cart?.items.isNullOrEmpty()
        totalPrice.value = cart?.total?.let { "$it ${cart.currency.orEmpty()}".trim() }
        showEmptyCartEvent.value = empty
        enableCheckoutButton.value = !empty
    }

    /** Loads the saved cart of the current branch; without one the basket is empty. */
    fun loadCart() {
        viewModelScope.launch {
            val cartId = basketDataSource.getCartId(storeDataSource.getCurrentBranchId())
            if (cartId == null) {
                showCart(null)
                return@launch
            }
            setLoading(true)
            val response = basketDataSource.getCart(cartId)
            setLoading(false)
            if (response is RepoErrorResponse) handleError(response.error, true)
        }
    }

    fun checkoutBasket() {
        checkout()
    }

    /** Whether the store takes orders now. */
    suspend fun isStoreAcceptingOrders(): Boolean =
        storeDataSource.getStoreStatus() is RepoSuccessResponse

    /** The cart refreshed by the server (with the changes of its products), or null when it can't be had. */
    suspend fun getCartData(): CartResponse? {
        val cartId = basketDataSource.getCartId(storeDataSource.getCurrentBranchId())
        if (cartId == null) {
            messageLiveData.value = Pair(R.string.error_general, false)
            return null
        }
        setLoading(true)
        val response = basketDataSource.refreshCart(RefreshCartRequest(cartId))
        setLoading(false)
        return when (response) {
            is RepoSuccessResponse -> response.body.data
            is RepoErrorResponse -> {
                handleError(response.error, true)
                null
            }
            else -> null
        }
    }
}
