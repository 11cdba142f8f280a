package domain.checkout.usecases

import com.elnevik.storefrontapp.data.checkout.CheckoutDataSource
import com.elnevik.storefrontapp.data.checkout.models.ShippingRateResponse
import kotlinx.coroutines.flow.Flow

/** The shipping rate chosen for the order, as it changes. */
class GetSavedShippingRateUseCase(private val checkoutDataSource: CheckoutDataSource) {

    operator fun invoke(): Flow<ShippingRateResponse?> = checkoutDataSource.onShippingRate
}
