/*
 * Extends the confirmation view model with a coroutine that sets the loading flag in the shared UI
 * state and asks the shipping-rate use case for rates. On success it stores the rates and
 * publishes them in the state. On failure it clears loading and emits a toast message when one can
 * be derived from the exception.
 */
package app.checkout.confirm

import androidx.lifecycle.viewModelScope
import domain.common.UseCaseResult
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Loads the shipping rates. When exactly one rate is offered it is saved
 * and the order is created right away.
 */
internal fun FaCheckoutConfirmationViewModel.fetchShippingRate(): Job {
    return viewModelScope.launch {
        // Loading is raised before the use case runs and cleared in both result branches.
        mutableUiState.update { it.copy(isLoading = true) }
        getShippingRateUseCase().apply {
            when (this) {
                is UseCaseResult.Success -> {
                    data.let { shippingRates ->
                        val shippingRate = if (shippingRates.size == 1) shippingRates.first() else null
                        // The whole list is saved, even when it holds several rates;
                        // onSelectShippingRate later saves one chosen rate alone.
                        saveShippingRate(shippingRates)
                        mutableUiState.update {
                            it.copy(
                                isLoading = false,
                                shippingRates = shippingRates
                            )
                        }
                        // For example, a single rate orders at once, while an empty list or three
                        // rates leave the order uncreated here.
                        if (shippingRate != null) {
                            createOrder()
                        }
                    }
                }

                is UseCaseResult.Failure -> {
                    mutableUiState.update {
                        it.copy(isLoading = false)
                    }
                    // A null message means the failure only clears loading, with no toast.
                    getExceptionMessage(exception)?.let {
                        mutableToastMsgBehavior.emit(it)
                    }
                }
            }
        }
    }
}
