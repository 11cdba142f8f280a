package app.checkout.storepickup

import kotlinx.coroutines.flow.update

/**
 * Checks the store pickup form and shows the errors of its fields
 */
internal class SaveStorePickup(private val viewModel: FaCheckoutStorePickupViewModel) {
    suspend fun save() {
        val result = viewModel.validateForm()
        // Only non-null messages are errors. With none, nothing is written, so the old errors
        // stay.
        if (result.values.filterNotNull().isNotEmpty()) {
            viewModel.mutableUiState.update {
                it.copy(errors = result)
            }
            return
        }
    }
}
