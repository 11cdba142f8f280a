package app.checkout.delivery

class ValidateFormContinuation(private val guestAddressViewModel: FaCheckoutGuestAddressViewModel) {
    suspend operator fun invoke() = guestAddressViewModel.validateForm()
}
