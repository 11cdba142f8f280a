/*
 * Validates the form and publishes the errors only when at least one field has a non-null error.
 */
package app.checkout.booktime

import kotlinx.coroutines.flow.update

suspend fun FaCheckoutBookTimeViewModel.save() {
        val errors = validateForm()
        errors.takeIf {
                it.values.filterNotNull().isNotEmpty()
        }?.let {
            _uiState.update {
                it.copy(fieldErrors = errors)
            }
        }
    }
