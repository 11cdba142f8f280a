/*
 * Holds the checkout screen's payment methods and exposes them as LiveData, along with the chosen
 * method and whether the store runs in flat mode. On creation it fetches store info once to set
 * the flat-mode flag. loadPaymentMethods keeps the full fetched list and publishes it, filtered
 * when options are already known. filterByPaymentOptions can run before or after the fetch: both
 * paths apply the same online/manual filter, so the stored options still take effect when the list
 * arrives. selectPaymentMethod changes isSelected on the shared items and republishes them.
 */
package app.checkout.paymentmethod

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.elnevik.storefrontapp.data.checkout.CheckoutDataSource
import com.elnevik.storefrontapp.data.checkout.models.DeliveryRules
import com.elnevik.storefrontapp.data.checkout.models.DeliveryRules.PaymentOptionsEnum.MANUAL
import com.elnevik.storefrontapp.data.checkout.models.DeliveryRules.PaymentOptionsEnum.ONLINE
import com.elnevik.storefrontapp.data.checkout.models.PaymentMethodsInterface
import com.elnevik.storefrontapp.data.checkout.models.PaymentMethodsResponse
import com.elnevik.storefrontapp.data.remote.GenericResponse
import com.elnevik.storefrontapp.data.remote.RepoErrorResponse
import com.elnevik.storefrontapp.data.remote.RepoSuccessResponse
import com.elnevik.storefrontapp.data.store.StoreDataSource
import com.elnevik.storefrontapp.data.store.models.EnumStoreMode
import com.elnevik.storefrontapp.data.store.models.Store

import kotlinx.coroutines.launch

import ui.base.AppContextWrapper
import ui.base.BaseViewModel

class PaymentMethodViewModel(
    appContextWrapper: AppContextWrapper,
    private val checkoutDataSource: CheckoutDataSource,
    private val storeDataSource: StoreDataSource
) :
    BaseViewModel(appContextWrapper) {

    /**
     * Full unfiltered result of the last successful fetch; each filter starts from this list, so
     * narrowing and then widening the options brings methods back.
     */
    private var paymentMethods: List<PaymentMethodsInterface> = ArrayList()
    /**
     * Null until filterByPaymentOptions runs; while it is null the whole list is published
     * unfiltered.
     */
    private var paymentOptions: ArrayList<DeliveryRules.PaymentOptionsEnum>? = null

    private val _onPaymentMethods = MutableLiveData<List<PaymentMethodsInterface>>()
    val onPaymentMethods: LiveData<List<PaymentMethodsInterface>> = _onPaymentMethods

    private val _onPaymentSelected = MutableLiveData<PaymentMethodsInterface>()
    val onPaymentSelected: LiveData<PaymentMethodsInterface> = _onPaymentSelected

    private val _onStoreModeFlat = MutableLiveData<Boolean>()
    val onStoreModeFlat: LiveData<Boolean> = _onStoreModeFlat

    init {
        viewModelScope.launch {
            // Only a success response is handled, so after an error onStoreModeFlat never gets a
            // value.
            when (val result = storeDataSource.getStoreInfo(false)) {
                is RepoSuccessResponse -> {
                    val storeInfo = (result.body as GenericResponse<*>).data as Store
                    _onStoreModeFlat.value =
                        storeInfo.storeMode == EnumStoreMode.FLAT
                }
            }
        }
    }

    fun loadPaymentMethods() {
        // A list that is already published is not fetched again; an empty or missing list still
        // lets a later call retry.
        if (!_onPaymentMethods.value.isNullOrEmpty()) return
        viewModelScope.launch {
            showLoading()

            when (val result = checkoutDataSource.getPaymentMethods()) {
                is RepoSuccessResponse -> {
                    hideAllProgress()
                    val resultList =
                        ((result.body as GenericResponse<*>).data as PaymentMethodsResponse).asList()
                    // A single method is marked selected and announced right away, so the user
                    // does not have to tap it.
                    if (resultList.size == 1) {
                        resultList[0].isSelected = true
                        _onPaymentSelected.value = resultList[0]
                    }
                    paymentMethods = resultList
                    // Applies options that arrived before the fetch finished; for example,
                    // [ONLINE] keeps only items whose isOnline is true.
                    if (paymentOptions != null) {
                        _onPaymentMethods.value =
                            paymentMethods.filter {
                                (it.isOnline && paymentOptions?.contains(ONLINE) == true )
                                        || (!it.isOnline && paymentOptions?.contains(MANUAL) == true )
                            }.toMutableList()
                    } else {
                        _onPaymentMethods.value = paymentMethods
                    }
                }
                is RepoErrorResponse -> {
                    handleError(result.error, true)
                }
            }
        }
    }

    /**
     * Example: with methods A (online) and B (manual), [MANUAL] publishes [B] and an empty list
     * publishes nothing. If this runs before the fetch, it publishes an empty list and keeps the
     * options for loadPaymentMethods.
     */
    fun filterByPaymentOptions(paymentOptions: ArrayList<DeliveryRules.PaymentOptionsEnum>) {
        this.paymentOptions = paymentOptions
        _onPaymentMethods.value = paymentMethods.filter {
            (it.isOnline && paymentOptions.contains(ONLINE))
                    || (!it.isOnline && paymentOptions.contains(MANUAL))
        }.toMutableList()
    }

    fun selectPaymentMethod(paymentMethod: PaymentMethodsInterface) {
        // Only published items are cleared, so methods hidden by the filter keep whatever
        // isSelected value they had.
        _onPaymentMethods.value?.forEach { pm -> pm.isSelected = false }
        paymentMethod.isSelected = true
        // Assigning the same list again makes observers fire, because the flags were changed
        // inside the items and not by a new value.
        _onPaymentMethods.value = _onPaymentMethods.value
        _onPaymentSelected.value = paymentMethod
    }
}
