/*
 * Validates the form and stores the errors in state only when the error map has any values.
 */
package fashion.checkout.instore

import com.elnevik.storefrontapp.fashion.checkout.delivery.instore.FaCheckoutInStoreViewModel
import kotlinx.coroutines.flow.update

internal suspend fun FaCheckoutInStoreViewModel.save() {
    val errors = validateForm()
    if (errors.values.toList().isNotEmpty()) {
        _state.update { it.copy(validationErrors = errors) }
    }
}
