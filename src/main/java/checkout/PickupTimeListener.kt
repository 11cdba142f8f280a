package checkout

import com.elnevik.storefrontapp.ui.checkout.flat.deliveryMethod.DeliveryMethodFragment

/**
 * The date picker of a pickup (or a visit) in the flat checkout's delivery method: a time chosen
 * clears the delivery method's errors (the time goes to the checkout as "SELECTED_DATE_DATA").
 */
class PickupTimeListener(private val fragment: DeliveryMethodFragment) : (Boolean) -> Unit {
    override fun invoke(timeSelected: Boolean) {
        if (timeSelected) fragment.showValidationErrors(null)
    }
}

/** A visit's time is chosen as a pickup's is. */
typealias VisitTimeListener = PickupTimeListener
