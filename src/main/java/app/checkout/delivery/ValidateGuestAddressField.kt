/*
 * Passes the given state, field id and value to the view model's validateFieldState and returns
 * its result, without updating the UI state itself.
 */
package app.checkout.delivery

import app.checkout.delivery.state.GuestAddressField
import app.checkout.delivery.state.GuestAddressState

class ValidateGuestAddressField(private val guestAddressViewModel: FaCheckoutGuestAddressViewModel) {
    suspend operator fun invoke(currentState: GuestAddressState, fieldId: GuestAddressField, fieldValue: String?) =
        guestAddressViewModel.validateFieldState(currentState, fieldId, fieldValue)
}
