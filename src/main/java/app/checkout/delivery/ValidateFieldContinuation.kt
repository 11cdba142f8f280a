package app.checkout.delivery

class ValidateFieldContinuation(private val guestAddressViewModel: FaCheckoutGuestAddressViewModel) {
    suspend operator fun invoke(fieldId: String, fieldValue: String?) =
        guestAddressViewModel.validateField(fieldId, fieldValue, null)
}
