package app.checkout.storepickup

import kotlinx.coroutines.flow.update

/**
 * Coroutine to handle saving of store pickup data
 */
internal class SaveCoroutine(private val viewModel: FaCheckoutStorePickupViewModel) {
    suspend fun save() {
        val result = viewModel.validateForm()
        if (result.values.filterNotNull().isNotEmpty()) {
            viewModel.mutableUiState.update {
                it.copy(errors = result)
            }
            return
        }
    }
}
