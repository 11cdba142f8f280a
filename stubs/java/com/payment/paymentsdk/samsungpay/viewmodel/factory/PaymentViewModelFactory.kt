/* Stand-in (see com.payment.paymentsdk.PaymentSdkActivity). */
package com.payment.paymentsdk.samsungpay.viewmodel.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.payment.paymentsdk.samsungpay.data.repository.PaymentRepository
import com.payment.paymentsdk.samsungpay.viewmodel.PaymentViewModel

class PaymentViewModelFactory(private val repository: PaymentRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = PaymentViewModel(repository) as T
}
