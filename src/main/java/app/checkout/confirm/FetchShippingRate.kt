package app.checkout.confirm

import androidx.lifecycle.viewModelScope
import domain.common.AddressResult
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Loads the shipping rates. When exactly one rate is offered it is saved
 * and the order is created right away.
 */
internal fun FaCheckoutConfirmationViewModel.fetchShippingRate(): Job {
    return viewModelScope.launch {
        mutableUiState.update { it.copy(isLoading = true) }
        getShippingRateUseCase().apply {
            when (this) {
                is AddressResult.Success -> {
                    data.let { shippingRates ->
                        val shippingRate = if (shippingRates.size == 1) shippingRates.first() else null
                        saveShippingRate(shippingRates)
                        mutableUiState.update {
                            it.copy(
                                isLoading = false,
                                shippingRates = shippingRates
                            )
                        }
                        if (shippingRate != null) {
                            createOrder()
                        }
                    }
                }

                is AddressResult.Failure -> {
                    mutableUiState.update {
                        it.copy(isLoading = false)
                    }
                    getExceptionMessage(exception)?.let {
                        mutableToastMsgBehavior.emit(it)
                    }
                }
            }
        }
    }
}
