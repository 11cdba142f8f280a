/* Stand-in (see com.payment.paymentsdk.PaymentSdkActivity): the SDK's payment screen's state. */
package com.payment.paymentsdk.samsungpay.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.payment.paymentsdk.core.model.request.PaymentRequest
import com.payment.paymentsdk.core.model.request.TransactionResponse
import com.payment.paymentsdk.integrationmodels.PaymentSdkApms
import com.payment.paymentsdk.integrationmodels.PaymentSdkConfigurationDetails
import com.payment.paymentsdk.integrationmodels.PaymentSdkError
import com.payment.paymentsdk.request.PaymentRequestBuilder
import com.payment.paymentsdk.samsungpay.data.repository.PaymentRepository
import kotlinx.coroutines.launch
import java.io.IOException

class PaymentViewModel(private val repository: PaymentRepository) : ViewModel() {
    private var apms: List<PaymentSdkApms>? = null

    val isLoading = MutableLiveData<Boolean>()
    val transactionResponse = MutableLiveData<TransactionResponse>()
    val threeDSecureResponse = MutableLiveData<TransactionResponse>()
    val errorResponse = MutableLiveData<PaymentSdkError>()
    val genericErrorEvent = MutableLiveData<Unit>()
    val networkErrorEvent = MutableLiveData<Unit>()

    fun setApms(list: List<PaymentSdkApms>?) {
        apms = list
    }

    fun createRequest(config: PaymentSdkConfigurationDetails) = PaymentRequestBuilder(config).setApms(apms).build()

    /** Sends the request: the answer, the bank's 3-D Secure page, or the error (errorResponse: the gateway's, which can't be reached here). */
    fun setRequest(request: PaymentRequest) {
        isLoading.value = true
        viewModelScope.launch {
            try {
                val response = repository.pay(request)
                if (response.redirectUrl != null) threeDSecureResponse.value = response else transactionResponse.value = response
            } catch (e: IOException) {
                networkErrorEvent.value = Unit
            } catch (e: RuntimeException) {
                genericErrorEvent.value = Unit
            }
            isLoading.value = false
        }
    }
}
