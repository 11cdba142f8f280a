/*
 * Runs the checkout payment step. On creation, two coroutines fill `uiState`: one with the saved
 * order note and the store's note switch, the other with the available payment methods, showing a
 * toast if that fetch fails. `selectPaymentMethod` saves the chosen method, and `setNote`
 * validates the note, keeping any error message in state. `paymentMethodSaved` then uses that
 * error and the submission validator to decide between moving to `CheckoutStep.CONFIRM` and
 * signalling the UI through `validationStateBehavior`.
 */
package app.checkout.customfields

import androidx.lifecycle.viewModelScope
import ui.base.AppContextWrapper
import ui.base.BaseViewModel
import app.checkout.SetNextButtonDisabledUseCase
import app.checkout.DeliveryUseCase
import app.checkout.GetCachedPaymentMethodUseCase
import app.checkout.GetSavedOrderNoteUseCase
import app.checkout.SaveOrderCustomFieldsUseCase
import app.checkout.SavePaymentDataUseCase
import app.checkout.SavedOrderNoteUseCase
import app.checkout.SetNextStepUseCase
import domain.checkout.GetAvailablePaymentMethodsUseCase
import app.state.PaymentUiState
import app.store.GetExceptionMessageUseCase
import app.store.StoreInfoUseCase
import checkout.validation.OrderNoteValidator
import checkout.validation.OrderSubmissionValidator
import com.makane.sotcafe.R
import com.elnevik.storefrontapp.data.checkout.models.DeliveryMethodInterface
import com.elnevik.storefrontapp.data.checkout.models.PaymentMethodsInterface
import checkout.CheckoutStep
import domain.common.UseCaseResult
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class FaPaymentViewModel(
    appContextWrapper: AppContextWrapper,
    private val getAvailablePaymentMethodsUseCase: GetAvailablePaymentMethodsUseCase,
    private val getCachedPaymentMethodUseCase: GetCachedPaymentMethodUseCase,
    private val validateNoteUseCase: OrderNoteValidator,
    private val savePaymentDataUseCase: SavePaymentDataUseCase,
    private val saveOrderCustomFieldsUseCase: SaveOrderCustomFieldsUseCase,
    private val storeInfoUseCase: StoreInfoUseCase,
    private val getSavedDeliveryMethodUseCase: DeliveryUseCase,
    private val getSavedOrderNoteUseCase: GetSavedOrderNoteUseCase,
    private val savedOrderNoteUseCase: SavedOrderNoteUseCase,
    private val validatePaymentStepUseCase: OrderSubmissionValidator,
    private val setNextStepUseCase: SetNextStepUseCase,
    private val getExceptionMessage: GetExceptionMessageUseCase,
    private val disabledNextBtnUseCase: SetNextButtonDisabledUseCase
) : BaseViewModel(appContextWrapper) {

    /**
     * Every change goes through `update` with `copy`, so the two init coroutines each change only
     * their own fields and do not overwrite each other's.
     */
    private val _uiState = MutableStateFlow(PaymentUiState())
    val uiState: StateFlow<PaymentUiState> = _uiState.asStateFlow()

    /**
     * With no replay, an emit made while no collector is subscribed is lost.
     */
    private val _validationStateBehavior = MutableSharedFlow<Unit>()
    val validationStateBehavior: SharedFlow<Unit> = _validationStateBehavior

    /**
     * Holds the first cached delivery method read in init, or null if none was cached yet.
     */
    private var deliveryMethod: DeliveryMethodInterface? = null

    init {
        viewModelScope.launch {
            // `replayCache.firstOrNull()` reads only a value already cached and does not wait for
            // a new emission.
            deliveryMethod = getSavedDeliveryMethodUseCase().replayCache.firstOrNull()
            val store = storeInfoUseCase()
            // A null store counts as notes disabled.
            val notesEnabled = store?.orderNoteEnabled ?: false
            val currentOrderNote = getSavedOrderNoteUseCase().replayCache.firstOrNull()
        // A missing saved note shows as an empty note field.
        _uiState.update { it.copy(note = currentOrderNote ?: "",
            isOrderNotesEnabled = notesEnabled ) }
        }
        // Runs apart from the first launch, so loading payment methods does not wait for the store
        // and note reads.
        viewModelScope.launch {
            when (val methods = getAvailablePaymentMethodsUseCase()) {
                is UseCaseResult.Success -> _uiState.update { it.copy(paymentMethods = methods.data) }
                is UseCaseResult.Failure -> toast.value = Pair(getExceptionMessage(methods.throwable) ?: getContext().getString(R.string.error_general), false)
            }
        }
    }

    /** Keeps the payment method the shopper picked for the order. */
    fun selectPaymentMethod(paymentMethod: PaymentMethodsInterface) {
        // The save runs in the background and is not awaited before the method returns.
        viewModelScope.launch { savePaymentDataUseCase(paymentMethod) }
    }

    /** Next on the payment step: on to the confirmation when a method is chosen and the note and order fields are valid. */
    fun paymentMethodSaved() {
        viewModelScope.launch {
            // Because `&&` short-circuits, the submission validator only runs when the note has no
            // error message.
            if (_uiState.value.validationErrorNotesMessage == null && validatePaymentStepUseCase.validate()) {
                setNextStepUseCase(CheckoutStep.CONFIRM)
            } else {
                // The event carries no data, so collectors must read the current state to show the
                // errors.
                _validationStateBehavior.emit(Unit)
            }
        }
    }

    fun setNote(note: String) {
        // Unchanged text is ignored, so the same value is not validated or saved twice.
        if (note == _uiState.value.note)
            return
        viewModelScope.launch {

            // An invalid note is still shown in state, but it is not persisted, so the saved note
            // remains the last valid one.
            if (!validateNoteUseCase(note)) {
                val errorMessage =
                    getContext().getString(R.string.place_order_note_validation)
                _uiState.update {
                    it.copy(
                        note = note,
                        validationErrorNotesMessage = errorMessage
                    )
                }
            } else {
                savedOrderNoteUseCase(note)
                _uiState.update { it.copy(note = note, validationErrorNotesMessage = null) }
            }
        }
    }
}

typealias PaymentViewModel = FaPaymentViewModel
