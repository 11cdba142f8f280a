/*
 * Drives an online payment screen: when created it loads the payment info, keeps it, and emits it
 * once through openOnlinePayment so the screen can start the payment. The screen later reports
 * back a token or transaction id. checkOnlinePaymentStatus submits that against the kept order and
 * maps the reply to SUCCESS, FAIL or PENDING in uiStatus. onlinePaymentSuccess instead submits for
 * an order id the caller gives and only tells failure from success. Each request sets isLoading
 * before calling the use case.
 */
package app.payment

import androidx.lifecycle.viewModelScope
import com.elnevik.storefrontapp.data.checkout.models.AddPaymentRequest
import com.elnevik.storefrontapp.data.checkout.models.AddPaymentResult
import com.elnevik.storefrontapp.paymentSDKs.models.OnlinePaymentUiState
import livedata.SingleLiveEvent
import domain.checkout.AddPaymentUseCase
import domain.common.UseCaseResult
import domain.checkout.ClearCheckoutUseCase
import domain.checkout.PaymentInfoUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ui.base.AppContextWrapper
import ui.base.BaseViewModel

class OnlinePaymentViewModel(appContextWrapper: AppContextWrapper,
                             private val getPaymentInfoUseCase: PaymentInfoUseCase,
                             private val addPaymentUseCase: AddPaymentUseCase,
                             private val verify3DSecureUseCase: ClearCheckoutUseCase) : BaseViewModel(appContextWrapper) {

    /**
     * Carries the loaded payment info to the screen as a one-time event telling it to open the
     * payment.
     */
    val openOnlinePayment = SingleLiveEvent<PaymentInfoUseCase.PaymentInfo>()

    /**
     * Set only by init. Until it holds a value, checkOnlinePaymentStatus does nothing, so that
     * call needs the load to have finished with a non-null result.
     */
    private var tempPaymentInfo: PaymentInfoUseCase.PaymentInfo? = null

    /**
     * Kept mutable privately and exposed read-only below, so only this class changes the screen
     * state.
     */
    private val _uiStatus = MutableStateFlow(OnlinePaymentUiState())
    val uiStatus = _uiStatus.asStateFlow()

    init {
        viewModelScope.launch {
            _uiStatus.update { it.copy(isLoading = true) }
            // A null result leaves tempPaymentInfo unset and sends no event; loading is still
            // cleared afterwards.
            getPaymentInfoUseCase()?.let {
                tempPaymentInfo = it
                openOnlinePayment.value = it
            }
            _uiStatus.update { it.copy(isLoading = false) }
        }
    }

    /**
     * Builds the request from the callback values plus the checkout id of the stored info, and
     * sends it for the stored order id.
     */
    fun checkOnlinePaymentStatus(token: String?, transactionId: String? = null) {
        tempPaymentInfo?.let {
            viewModelScope.launch {
                _uiStatus.update { it.copy(isLoading = true) }
                val paymentInfo = AddPaymentRequest.PaymentInfo(
                    token = token,
                    transactionId = transactionId,
                    checkoutId = it.checkoutIdResponse?.checkoutId
                )
                when (val addPaymentResult = addPaymentUseCase(it.orderId, paymentInfo)) {
                    is UseCaseResult.Success -> {
                        hideAllProgress()
                        addPaymentResult.data.result?.also {
                            // Matched against the result strings of the CONFIRMED, FAILED and
                            // PENDING entries. A PENDING reply keeps its 3D Secure redirect URL so
                            // the screen can open that step, while FAILED clears any earlier URL.
                            when (addPaymentResult.data.result) {
                                AddPaymentResult.CONFIRMED.result -> _uiStatus.update { it.copy(isLoading = false,  status = OnlinePaymentUiState.OnlinePaymentStatus.SUCCESS) }
                                AddPaymentResult.FAILED.result -> _uiStatus.update { it.copy(isLoading = false, secure3DRedirectUrl = null, status = OnlinePaymentUiState.OnlinePaymentStatus.FAIL) }
                                AddPaymentResult.PENDING.result -> _uiStatus.update {
                                    it.copy(isLoading = false,
                                            secure3DRedirectUrl = addPaymentResult.data.secure3DRedirectUrl, status = OnlinePaymentUiState.OnlinePaymentStatus.PENDING)
                                }
                            }
                        }
                    }
                    is UseCaseResult.Failure -> _uiStatus.update { it.copy(isLoading = false, status = OnlinePaymentUiState.OnlinePaymentStatus.FAIL) }
                }
            }
        }
    }

    /**
     * Any successful reply whose result is not the FAILED string, including a pending or null one,
     * is shown as SUCCESS. Only FAILED or a use-case failure shows FAIL.
     */
    fun onlinePaymentSuccess(orderId: Int, paymentInfo: AddPaymentRequest.PaymentInfo? = null) {
        viewModelScope.launch {
            _uiStatus.update { it.copy(isLoading = true) }
            when (val addPaymentResult = addPaymentUseCase(orderId, paymentInfo)) {
                is UseCaseResult.Success -> {
                    if (addPaymentResult.data.result == AddPaymentResult.FAILED.result) _uiStatus.update { it.copy(isLoading = false, status = OnlinePaymentUiState.OnlinePaymentStatus.FAIL) }
                    else _uiStatus.update { it.copy(isLoading = false, status = OnlinePaymentUiState.OnlinePaymentStatus.SUCCESS) }
                }
                is UseCaseResult.Failure -> _uiStatus.update { it.copy(isLoading = false, status = OnlinePaymentUiState.OnlinePaymentStatus.FAIL) }
            }
        }
    }


}
