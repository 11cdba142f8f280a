/*
 * Runs the view model's form validation and returns its result unchanged.
 */
package app.checkout.delivery

class ValidateGuestAddressForm(private val guestAddressViewModel: FaCheckoutGuestAddressViewModel) {
    suspend operator fun invoke() = guestAddressViewModel.validateForm()
}
