/*
 * Submits a payment for an order through checkoutDataSource and, when the server asks for 3-D
 * Secure, completes it with a second verification call. pay sends the token and transaction
 * reference and publishes the outcome on paymentStatus. A PENDING result stores the redirect URL
 * in secure3D, and verify3DSecure reads it later, so verify3DSecure only reaches the server after
 * a pay call that returned a URL. On CONFIRMED, both paths log a purchase event and clear the
 * saved basket for the current branch. Failures post a string resource pair on toastRid for the
 * UI.
 */
package app.payment

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import ui.base.AppContextWrapper
import ui.base.BaseViewModel
import com.makane.sotcafe.R
import com.elnevik.storefrontapp.data.basket.BasketDataSource
import com.elnevik.storefrontapp.data.checkout.CheckoutDataSource
import com.elnevik.storefrontapp.data.checkout.models.AddPaymentRequest
import com.elnevik.storefrontapp.data.checkout.models.AddPaymentResponse
import com.elnevik.storefrontapp.data.checkout.models.AddPaymentResult
import com.elnevik.storefrontapp.data.checkout.models.Verify3DSecureRequest
import com.elnevik.storefrontapp.data.remote.GenericResponse
import com.elnevik.storefrontapp.data.remote.RepoErrorResponse
import com.elnevik.storefrontapp.data.remote.RepoSuccessResponse
import com.elnevik.storefrontapp.data.store.StoreDataSource
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CheckoutPaymentViewModel(
    appContextWrapper: AppContextWrapper,
    private val checkoutDataSource: CheckoutDataSource,
    private val basketDataSource: BasketDataSource,
    private val storeDataSource: StoreDataSource,
) : BaseViewModel(appContextWrapper) {

    /**
     * Holds the running verification so that a second verify3DSecure call is dropped while the
     * first is still active; pay does not use it, so pay calls can run side by side.
     */
    private var job: Job? = null

    /**
     * Redirect URL from a PENDING payment; verify3DSecure needs it before it calls the server and
     * takes a transaction reference from it when no token is given.
     */
    val secure3D = MutableLiveData<String>()
    /**
     * Last outcome of pay or verify3DSecure, set through value on the main dispatcher of
     * viewModelScope.
     */
    val paymentStatus = MutableLiveData<AddPaymentResult>()

    fun pay(
        orderId: Int,
        token: String?,
        transactionReference: String?
    ) {
        viewModelScope.launch {
            showLoading()
            // The third PaymentInfo field is always null on this path.
            val paymentRequest = AddPaymentRequest(
                orderId = orderId,
                paymentInfo = AddPaymentRequest.PaymentInfo(
                    token,
                    transactionReference,
                    null
                )
            )

            when (val res = checkoutDataSource.addPayment(paymentRequest)) {
                is RepoSuccessResponse -> {
                    // Progress is hidden before the body is read, so every branch leaves the
                    // loading state.
                    hideAllProgress()

                    val baseResponse = res.body
                    // The body is treated as GenericResponse<AddPaymentResponse> and its data as
                    // AddPaymentResponse; result is a raw string matched against each enum entry's
                    // result value, and a string that matches none of the three leaves
                    // paymentStatus unchanged.
                    val responseData =
                        (baseResponse as GenericResponse<AddPaymentResponse>).data as AddPaymentResponse

                    when (responseData.result) {
                        AddPaymentResult.CONFIRMED.result -> {
                            getAppComponent().logEvent("purchase")
                            // clearSavedCart starts its own coroutine, so paymentStatus is set
                            // without waiting for the basket to be cleared.
                            clearSavedCart()

                            paymentStatus.value = AddPaymentResult.CONFIRMED
                        }
                        AddPaymentResult.FAILED.result -> {
                            paymentStatus.value = AddPaymentResult.FAILED
                            toastRid.value = Pair(R.string.payment_failed, false)
                        }
                        AddPaymentResult.PENDING.result -> {
                            paymentStatus.value = AddPaymentResult.PENDING

                            // A PENDING result with no redirect URL sets the status but leaves
                            // secure3D as it was.
                            responseData.secure3DRedirectUrl?.let {
                                secure3D.value = it
                            }
                        }
                    }
                }
                is RepoErrorResponse -> {
                    hideAllProgress()

                    // A transport error here marks the payment FAILED; verify3DSecure leaves the
                    // status untouched in the same case.
                    paymentStatus.value = AddPaymentResult.FAILED

                    res.error.printStackTrace()
                    toastRid.value = Pair(R.string.something_went_wrong, false)
                }
                else -> {
                    // Any other response type only clears progress; paymentStatus and toastRid are
                    // left as they were.
                    hideAllProgress()
                }
            }
        }
    }

    fun verify3DSecure(orderId: Int, token: String?) {
        if (job?.isActive == true) {
            return
        }
        job = viewModelScope.launch {
            showLoading()
            // With no stored redirect URL the coroutine ends right after showLoading, without
            // calling the server.
            val url = secure3D.value ?: return@launch

            val res = checkoutDataSource.verify3DSecure(
                Verify3DSecureRequest(
                    // without a token, the last path segment of the redirect URL is used
                    transactionReference = token ?: run {
                        // Example: for a URL ending in "/pay/abc123", the split gives [..., "pay",
                        // "abc123"] and "abc123" is sent as the transaction reference.
                        val uri = url.split("/")
                        if (uri.isNotEmpty()) {
                            uri.last()
                        } else {
                            url
                        }
                    },
                    vendorOrderId = orderId
                )
            )

            when (res) {
                is RepoSuccessResponse -> {
                    hideAllProgress()

                    val baseResponse = res.body
                    val responseData =
                        (baseResponse as GenericResponse<AddPaymentResponse>).data as AddPaymentResponse

                    // Here any result other than CONFIRMED counts as FAILED, PENDING included.
                    when (responseData.result) {
                        AddPaymentResult.CONFIRMED.result -> {
                            getAppComponent().logEvent("purchase")
                            clearSavedCart()

                            paymentStatus.value = AddPaymentResult.CONFIRMED
                        }
                        else -> {
                            paymentStatus.value = AddPaymentResult.FAILED
                            toastRid.value = Pair(R.string.payment_failed, false)
                        }
                    }
                }
                is RepoErrorResponse -> {
                    // An error response shows the generic toast but does not change paymentStatus.
                    hideAllProgress()

                    res.error.printStackTrace()
                    toastRid.value = Pair(R.string.something_went_wrong, false)
                }
                else -> {
                    hideAllProgress()
                }
            }
        }
    }

    /**
     * Clears the basket saved under whatever branch id storeDataSource reports as current; the
     * coroutine belongs to viewModelScope and is cancelled along with it.
     */
    private fun clearSavedCart() {
        viewModelScope.launch {
            basketDataSource.clearSavedCart(storeDataSource.getCurrentBranchId())
        }
    }
}
