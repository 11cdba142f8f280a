/*
 * Decides whether the delivery step is complete by reading one snapshot of each checkout selection
 * from the data source and checking only those the chosen delivery method requires. Nothing is
 * awaited or collected, so a value not yet emitted counts as missing.
 */
package checkout.validation

import com.elnevik.storefrontapp.data.checkout.CheckoutDataSource
import com.elnevik.storefrontapp.data.checkout.models.InStore
import com.elnevik.storefrontapp.data.checkout.models.StoreDelivery
import com.elnevik.storefrontapp.data.checkout.models.StorePickup
import com.elnevik.storefrontapp.data.checkout.models.StoreVisit

class DeliveryStepValidator(private val checkoutDataSource: CheckoutDataSource) {

    fun validate(): Boolean {
        // Takes the first replay cache entry, or null when the flow has replayed nothing yet.
        val deliveryMethod = checkoutDataSource.onDeliveryMethod.replayCache.firstOrNull()
        val selectedCourier = checkoutDataSource.onShippingRate.replayCache.firstOrNull()
        val selectedAddress = checkoutDataSource.onAppAddress.replayCache.firstOrNull()
        val selectedDateAndTime = checkoutDataSource.onOrderDateAndTime.replayCache.firstOrNull()

        // A null or unlisted delivery method fails validation.
        return when {
            deliveryMethod is StoreDelivery -> {
                selectedCourier != null && selectedAddress != null
            }
            deliveryMethod is StoreVisit -> {
                selectedDateAndTime != null && selectedAddress != null
            }
            deliveryMethod is StorePickup -> {
                selectedDateAndTime != null && selectedAddress != null
            }
            deliveryMethod is InStore -> {
                selectedAddress != null
            }
            else -> false
        }
    }

}
