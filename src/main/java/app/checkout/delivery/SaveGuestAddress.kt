/*
 * Validates the whole form and stores the error map in the UI state only when at least one field
 * has a non-null error; otherwise the state is left unchanged.
 */
package app.checkout.delivery

import kotlinx.coroutines.flow.update

class SaveGuestAddress(private val guestAddressViewModel: FaCheckoutGuestAddressViewModel) {
    suspend operator fun invoke() {
        val invalidFields = guestAddressViewModel.validateForm()

        if (invalidFields.values.filterNotNull().isNotEmpty()) {
            guestAddressViewModel.mutableUiState.update { state ->
                state.copy(errors = invalidFields)
            }
        }
    }
}
