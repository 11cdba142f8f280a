/*
 * Turns the checkout step and next-button flows into one CheckoutState for the screen: init starts
 * two collectors that copy each emission into the state, goBack re-enables the next button and
 * requests the previous step, and onCleared clears the checkout cache once the view model is gone.
 */
package app.checkout.di

import androidx.lifecycle.viewModelScope
import app.checkout.state.CheckoutState
import checkout.CheckoutStep
import app.checkout.state.SelectionStatus
import domain.checkout.ClearCheckoutCacheUseCase
import domain.checkout.steps.SetNextButtonDisabledUseCase
import domain.checkout.steps.GetNextStepUseCase
import domain.checkout.steps.IsNextButtonDisabledUseCase
import domain.checkout.steps.SetNextStepUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ui.base.AppContextWrapper
import ui.base.BaseViewModel

class FaCheckoutViewModel (
	appContextWrapper:
AppContextWrapper,
	private val getNextStepUseCase: GetNextStepUseCase,
	private val
setNextStepUseCase: SetNextStepUseCase,
	private val clearCacheUseCase:
ClearCheckoutCacheUseCase,
	private val isNextBtnDisabledUseCase:
IsNextButtonDisabledUseCase,
	private val disabledNextBtnUseCase:
SetNextButtonDisabledUseCase,
) : BaseViewModel(appContextWrapper) {
	/**
	 * Only the init collectors write this state.
	 */
	private val _uiState =
MutableStateFlow(CheckoutState())
	val uiState: StateFlow<CheckoutState> =
_uiState.asStateFlow()

	init {
		viewModelScope.launch {
			isNextBtnDisabledUseCase().collectLatest { disabled ->
				_uiState.update { s ->
s.copy(isNextButtonDisabled = disabled)
				}
			}
		}
		viewModelScope.launch {
			getNextStepUseCase().collectLatest { step ->
				_uiState.update { s ->
					// Marks the steps before the current one as done and the current one as selected
					when (step) {
						CheckoutStep.DELIVERY ->
s.copy(currentStep = step, deliveryStatus =
SelectionStatus.SELECTED, paymentStatus =
SelectionStatus.DEFAULT, confirmStatus =
SelectionStatus.DEFAULT)
						CheckoutStep.PAYMENT -> s.copy(currentStep = step,
deliveryStatus = SelectionStatus.DONE,
paymentStatus = SelectionStatus.SELECTED,
confirmStatus = SelectionStatus.DEFAULT)
						// Any other step yields null, and the return leaves the collect block
						// before update stores anything, so the previous step and statuses stay.
						CheckoutStep.CONFIRM -> s.copy(currentStep = step,
deliveryStatus = SelectionStatus.DONE,
paymentStatus = SelectionStatus.DONE,
confirmStatus = SelectionStatus.SELECTED)
						else -> null
					} ?: return@collectLatest
				}
			}
		}
	}

	fun goBack() {
		viewModelScope.launch {
disabledNextBtnUseCase(false)
// From DELIVERY or any other step nothing is requested, though the button was re-enabled;
// currentStep here changes only when the step flow emits.
when (_uiState.value.currentStep) {
				CheckoutStep.PAYMENT ->
setNextStepUseCase(CheckoutStep.DELIVERY)
				CheckoutStep.CONFIRM ->
setNextStepUseCase(CheckoutStep.PAYMENT)
				else -> return@launch
			}
		}
	}

	override fun onCleared() {
		// viewModelScope is cancelled by now, so the clearing is launched in a new main-thread
		// scope not tied to this view model.
		CoroutineScope(Dispatchers.Main).launch {
clearCacheUseCase() }
super.onCleared()
	}
}
