/*
 * Cart screen view model. On creation it collects the basket data source's cart live data as a
 * flow, and each response goes through CartItemsCollector, which fills the cart item list.
 * Lowering an item's quantity asks the UI for confirmation when the quantity is 1. Otherwise it
 * sends a change request for the cart that belongs to the current branch. Success hides progress,
 * and failures go to the base class error handling.
 */
package app.fashion.cart

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import com.makane.sotcafe.R
import com.elnevik.storefrontapp.data.basket.BasketDataSource
import com.elnevik.storefrontapp.data.basket.models.AddQuantityRequest
import com.elnevik.storefrontapp.data.basket.models.CartItem
import com.elnevik.storefrontapp.data.product.ProductDataSource
import com.elnevik.storefrontapp.data.product.models.Product
import com.elnevik.storefrontapp.data.remote.RepoErrorResponse
import com.elnevik.storefrontapp.data.remote.RepoSuccessResponse
import com.elnevik.storefrontapp.data.store.StoreDataSource
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent
import ui.base.AppContextWrapper
import ui.base.BaseViewModel

class CartViewModel(ctx: AppContextWrapper, private val basketDataSource: BasketDataSource,
                    private val storeDataSource: StoreDataSource, internal val productDataSource: ProductDataSource) : BaseViewModel(ctx, storeDataSource) {

    /**
     * Internal so the collector in this module can post to it. The UI observes the read-only
     * cartItems.
     */
    internal val _cartItems = MutableLiveData<MutableList<CartItem>>()

    val cartItems: LiveData<MutableList<CartItem>> = _cartItems
    val showConfirmationDialog: SingleLiveEvent<Pair<Boolean, CartItem>> = SingleLiveEvent()
    /**
     * Internal for posting from this module. It is exposed read-only as onEditProduct.
     */
    internal val _onEditProduct = SingleLiveEvent<Pair<Product, CartItem>>()
    val onEditProduct: LiveData<Pair<Product, CartItem>> = _onEditProduct

    init {
        // Runs in viewModelScope, so collection stops when the view model is cleared. Each
        // emission reformats the whole cart.
        viewModelScope.launch {
            basketDataSource.getOnCart().asFlow().collect(CartItemsCollector(this@CartViewModel))
        }
    }

    fun decreaseQuantity(item: CartItem) {
        // Instead of sending a request, emits Pair(true, item) so the UI can confirm before the
        // quantity would reach zero.
        if (item.quantity == 1) {
            showConfirmationDialog.value = Pair(true, item)
        } else {
            cartItems.value?.indexOf(item)
            updateQuantity(-1, item.key)
        }
    }

    /**
     * decreaseQuantity calls this with -1 as the quantity.
     */
    fun updateQuantity(quantity: Int, itemKey: String?) {
        viewModelScope.launch {
            val storeCode = storeDataSource.getCurrentBranchId()
            val cartId = basketDataSource.getCartId(storeCode)
            // With no cart id for the current branch, a general error toast is shown and no
            // request is sent.
            if (cartId == null) {
                toastRid.value = Pair(R.string.error_general, false)
                return@launch
            }
            // Loading starts only after a cart id is found, so the early return above never leaves
            // a spinner visible.
            showLoading()
            val request = AddQuantityRequest(cartId, itemKey, quantity)
            val response = basketDataSource.addProductQuantity(request)
            when (response) {
                is RepoSuccessResponse -> {
                    hideAllProgress()
                }
                is RepoErrorResponse -> {
                    handleError(response.error, true)
                }
            }
        }
    }
}
