/*
 * Handles each cart response from the view model's cart flow, recalculating every product's price
 * first, then publishing its items, or an empty list if none.
 */
package cart

import com.elnevik.storefrontapp.data.basket.models.CartResponse
import kotlinx.coroutines.flow.FlowCollector

class CartItemsCollector(private val viewModel: CartViewModel):FlowCollector<CartResponse?> {

    override suspend fun emit(value: CartResponse?) {
        value?.items?.forEach { item ->
            viewModel.calculateNewPrice(item.product)
        }
        viewModel._cartItems.value = value?.items ?: mutableListOf()
    }
}
