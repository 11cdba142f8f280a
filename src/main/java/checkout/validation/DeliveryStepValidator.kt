package checkout.validation

import cd.a0_2
import com.elnevik.storefrontapp.data.checkout.CheckoutDataSource
import com.elnevik.storefrontapp.data.checkout.models.InStore
import com.elnevik.storefrontapp.data.checkout.models.StoreDelivery
import com.elnevik.storefrontapp.data.checkout.models.StorePickup
import com.elnevik.storefrontapp.data.checkout.models.StoreVisit

class DeliveryStepValidator(private val checkoutDataSource: CheckoutDataSource) {

    fun validate(): Any? {
        val deliveryMethod = a0_2.z(checkoutDataSource.onDeliveryMethod.c())
        val selectedCourier = a0_2.z(checkoutDataSource.onShippingRate.c())
        val selectedAddress = a0_2.z(checkoutDataSource.onAppAddress.c())
        val selectedDateAndTime = a0_2.z(checkoutDataSource.onOrderDateAndTime.c())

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
