package app.checkout.payment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.elnevik.storefrontapp.data.checkout.CheckoutDataSource
import com.elnevik.storefrontapp.data.checkout.models.DeliveryRules.PaymentOptionsEnum
import com.elnevik.storefrontapp.data.checkout.models.PaymentMethodsInterface
import com.elnevik.storefrontapp.data.remote.RepoErrorResponse
import com.elnevik.storefrontapp.data.remote.RepoSuccessResponse
import com.elnevik.storefrontapp.data.store.StoreDataSource
import com.elnevik.storefrontapp.data.store.models.EnumStoreMode
import kotlinx.coroutines.launch
import ui.base.AppContextWrapper
import ui.base.BaseViewModel

class PaymentMethodViewModel(
    private val appContextWrapper: AppContextWrapper,
    private val checkoutDataSource: CheckoutDataSource,
    private val storeDataSource: StoreDataSource
) : BaseViewModel(appContextWrapper) {

    private var paymentMethods: List<PaymentMethodsInterface> = mutableListOf()

    private val _onPaymentMethods = MutableLiveData<List<PaymentMethodsInterface>>()
    val onPaymentMethods: LiveData<List<PaymentMethodsInterface>> = _onPaymentMethods

    private val _onPaymentSelected = MutableLiveData<PaymentMethodsInterface>()
    val onPaymentSelected: LiveData<PaymentMethodsInterface> = _onPaymentSelected

    private val _onStoreModeFlat = MutableLiveData<Boolean>()
    val onStoreModeFlat: LiveData<Boolean> = _onStoreModeFlat

    init {
        viewModelScope.launch {
            val store = storeDataSource.getStoreInfo(false)
            if (store is RepoSuccessResponse)
                this@PaymentMethodViewModel._onStoreModeFlat.value =
                    store.body.data.storeMode == EnumStoreMode.FLAT
        }
    }

    fun filterPaymentMethods(paymentOptions: ArrayList<PaymentOptionsEnum>) {
        _onPaymentMethods.value = paymentMethods.filter { payment ->
            (payment.isOnline && paymentOptions.contains(PaymentOptionsEnum.ONLINE))
                || (!payment.isOnline && paymentOptions.contains(PaymentOptionsEnum.MANUAL))
        }.toMutableList()
    }

    fun loadPaymentMethods() {
        _onPaymentMethods.value?.let {
            if (it.isNotEmpty()) return
        }

        viewModelScope.launch {
            showLoading()
            val result = checkoutDataSource.getPaymentMethods()
            if (result is RepoSuccessResponse) {
                hideAllProgress()

                val paymentMethodsObj = result.body.data.asList()
                if (paymentMethodsObj.size == 1) { // only one payment method
                    paymentMethodsObj[0].isSelected = true
                    _onPaymentSelected.value = paymentMethodsObj[0]
                }
                paymentMethods = paymentMethodsObj
                _onPaymentMethods.value = paymentMethods
            } else if (result is RepoErrorResponse) {
                handleError(result.error, true)
            }
        }
    }

    fun selectPaymentMethod(paymentMethodsInterface: PaymentMethodsInterface) {
        _onPaymentMethods.value?.forEach { it.isSelected = false }

        paymentMethodsInterface.isSelected = true
        _onPaymentMethods.value = _onPaymentMethods.value

        _onPaymentSelected.value = paymentMethodsInterface
    }
}
