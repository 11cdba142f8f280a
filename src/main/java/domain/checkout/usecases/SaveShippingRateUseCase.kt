package domain.checkout.usecases

import com.elnevik.storefrontapp.data.checkout.CheckoutDataSource
import com.elnevik.storefrontapp.data.checkout.models.ShippingRateResponse

/**
 * Saves the order's shipping rate from the rates offered for the cart: the one chosen before if it is
 * still offered, else the first (none when no rate is offered).
 */
class SaveShippingRateUseCase(private val checkoutDataSource: CheckoutDataSource) {

    suspend operator fun invoke(rates: List<ShippingRateResponse>) {
        val saved = checkoutDataSource.onShippingRate.replayCache.firstOrNull()
        // A saved rate counts only by a non-null id that is still offered. With rates [a, b], a
        // saved b keeps b, and nothing saved picks a.
        val rate = rates.firstOrNull { it.id != null && it.id == saved?.id } ?: rates.firstOrNull()
        // Marked by identity, so exactly one offered rate is selected, or none for an empty list.
        rates.forEach { it.isSelected = it === rate }
        checkoutDataSource.setShippingRate(rate)
    }
}
