/*
 * Holds the cart item list as LiveData and turns quantity changes into basket requests. In init it
 * collects the basket source's cart as a flow in viewModelScope. Each emission goes through
 * CartItemsCollector, which writes _cartItems. Decrementing an item whose quantity is 1 sends no
 * request; it raises showConfirmationDialog so the UI can ask first. ConfirmDialogListener then
 * calls updateQuantity(-1) on confirm.
 */
package cart

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import com.makane.sotcafe.R
import com.elnevik.storefrontapp.data.basket.BasketDataSource
import com.elnevik.storefrontapp.data.basket.models.AddQuantityRequest
import com.elnevik.storefrontapp.data.basket.models.CartItem
import com.elnevik.storefrontapp.data.remote.RepoErrorResponse
import com.elnevik.storefrontapp.data.remote.RepoSuccessResponse
import com.elnevik.storefrontapp.data.store.StoreDataSource
import kotlinx.coroutines.launch
import ui.base.AppContextWrapper
import ui.base.BaseViewModel
import livedata.SingleLiveEvent

open class CartViewModel(
        ctx: AppContextWrapper,
        private val basketDataSource: BasketDataSource,
        private val storeDataSource: StoreDataSource
) : BaseViewModel(ctx, storeDataSource) {

    /**
     * Internal so that CartItemsCollector in this module can write it, while observers get the
     * read-only cartItems.
     */
    internal val _cartItems = MutableLiveData<List<CartItem>>()
    val cartItems: LiveData<List<CartItem>> = _cartItems
    /**
     * The decrement path always sends true with the item to be removed.
     */
    val showConfirmationDialog = SingleLiveEvent<Pair<Boolean, CartItem>>()


    init {

        // Runs in viewModelScope, so the collection is cancelled when the view model is cleared.
        viewModelScope.launch {
            basketDataSource.getOnCart().asFlow().collect(CartItemsCollector(this@CartViewModel))
        }

    }

    fun decrementQuantity(item: CartItem) {
        when{
          // One more decrement would take the item to zero, so confirmation comes first; an item
          // with quantity 3 goes straight to updateQuantity(-1).
          item.quantity == 1->{
              showConfirmationDialog.value=true to item
          } else->{
            val q = (item.quantity) ?: 0
              val index = (cartItems.value?.indexOf(item))?: 0
              // This does not touch _cartItems; the list changes only when a new cart value
              // reaches the collector.
              updateQuantity(-1, item.key)
          }
        }
    }



    /**
     * The quantity is a signed amount passed unchanged in the request, for example -1 to
     * decrement. Without a cart id for the current branch, no request is sent and a general error
     * toast is shown instead.
     */
    fun updateQuantity(quantity: Int, itemKey: String?) {
        viewModelScope.launch {
            val branchId = storeDataSource.getCurrentBranchId()
            val cartId = basketDataSource.getCartId(branchId)
                if (cartId!=null) {
                    // The loading state is hidden on success; on error, handleError receives the
                    // error.
                    showLoading()
                    val response = basketDataSource.addProductQuantity(
                        AddQuantityRequest(
                            cartId = cartId,
                            key = itemKey,
                            quantity = quantity
                        )
                    )
                    when (response) {
                        is RepoSuccessResponse -> {
                            hideAllProgress()

                        }
                        is RepoErrorResponse -> {
                            handleError(response.error, true)
                        }
                    }
                }else{
                    toastRid.value = R.string.error_general to false

                }
        }
    }
}
