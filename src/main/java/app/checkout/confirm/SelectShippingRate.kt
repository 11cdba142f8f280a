/*
 * Saves the chosen rate as a one-element list, the same shape fetchShippingRate saves, then
 * creates the order inside the view-model scope.
 */
package app.checkout.confirm

import androidx.lifecycle.viewModelScope
import com.elnevik.storefrontapp.data.checkout.models.ShippingRateResponse
import kotlinx.coroutines.launch

internal fun FaCheckoutConfirmationViewModel.onSelectShippingRate(shippingRate: ShippingRateResponse) {
    viewModelScope.launch {
        saveShippingRate(listOf(shippingRate))
        createOrder()
    }
}
