/*
 * Holds the checkout delivery-method picker's state: the usable methods, the chosen one and the
 * store mode, each exposed as LiveData. On creation it fetches store info once and publishes the
 * store mode if the response has one. getDeliveryMethods loads and filters the methods, marks one
 * as selected and then publishes the list; selectDeliveryMethod later moves that mark within the
 * same list. The selection lives both in each item's isSelected flag and in
 * onDeliveryMethodsSelected, and both methods update the two together.
 */
package app.cynovo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.elnevik.storefrontapp.data.checkout.CheckoutDataSource
import com.elnevik.storefrontapp.data.checkout.models.DeliveryMethodInterface
import com.elnevik.storefrontapp.data.checkout.models.DeliveryMethodResponse
import com.elnevik.storefrontapp.data.remote.RepoErrorResponse
import com.elnevik.storefrontapp.data.remote.RepoSuccessResponse
import com.elnevik.storefrontapp.data.store.StoreDataSource
import com.elnevik.storefrontapp.data.store.models.EnumStoreMode
import com.elnevik.storefrontapp.data.store.models.Store
import kotlinx.coroutines.launch
import ui.base.AppContextWrapper
import ui.base.BaseViewModel

class StandardDeliveryMethodViewModel(
    private val appContextWrapper: AppContextWrapper,
    private val checkoutDataSource: CheckoutDataSource,
    private val storeDataSource: StoreDataSource
) : BaseViewModel(appContextWrapper) {

    private val _onDeliveryMethodsSelected = MutableLiveData<DeliveryMethodInterface>()
    val onDeliveryMethodsSelected: LiveData<DeliveryMethodInterface> =
        _onDeliveryMethodsSelected

    private val _deliveryMethods = MutableLiveData<List<DeliveryMethodInterface>>()
    val deliveryMethods: LiveData<List<DeliveryMethodInterface>> =
        _deliveryMethods

    private val _onStoreMode = MutableLiveData<EnumStoreMode>()
    val onStoreMode: LiveData<EnumStoreMode> =
        _onStoreMode

    /**
     * Current choice read synchronously; null until a load or a selection sets it.
     */
    val selectedDeliveryMethod: DeliveryMethodInterface?
        get() {
            return _onDeliveryMethodsSelected.value
        }

    init {
        viewModelScope.launch {
            val storeMode = storeDataSource.getStoreInfo(false)

            // An error response is ignored here, so onStoreMode keeps no value.
            if (storeMode is RepoSuccessResponse) {
                storeMode.body.data as Store
                storeMode.body.data.storeMode?.let {
                    _onStoreMode.value = it
                }
            }
        }
    }

    fun getDeliveryMethods(preSelected: DeliveryMethodInterface?) {
        // Both checks together reduce to a null value, so once any list, even an empty one, is
        // published, later calls fetch nothing and their preSelected is not applied.
        if (_deliveryMethods.value == null && _deliveryMethods.value.isNullOrEmpty()) {
            viewModelScope.launch {
                showLoading()

                val result = checkoutDataSource.getDeliveryMethods()

                when (result) {
                    is RepoSuccessResponse -> {
                        // Only methods that are enabled (a null flag counts as enabled) and allow
                        // manual or online payment are kept.
                        hideAllProgress()
                        (result.body.data as DeliveryMethodResponse).asList()
                            .filter {
                                (it.isMethodEnabled ?: true) && (it.deliveryRules.paymentOptions.manual || it.deliveryRules.paymentOptions.online)
                            }.toMutableList().let { deliveryMethodList ->
                                var selectedDeliveryMethod: DeliveryMethodInterface? = null

                                // if there is a preselected delivery method then select it only
                                preSelected?.let { preSelectedMethod ->
                                    selectedDeliveryMethod =
                                        deliveryMethodList.find { it.apiRef == preSelectedMethod.apiRef }
                                            ?.apply {
                                                // The fetched item matching preSelected's apiRef
                                                // takes over its payload, so data the caller already
                                                // attached survives the reload; with no match, the
                                                // first item is chosen instead.
                                                isSelected = true
                                                payload = preSelectedMethod.payload
                                                _onDeliveryMethodsSelected.value = this
                                            }
                                }

                                // otherwise the first one is selected by default
                                if (selectedDeliveryMethod == null && deliveryMethodList.isNotEmpty()) {
                                    (deliveryMethodList as ArrayList<DeliveryMethodInterface>)[0].isSelected =
                                        true
                                    // With an empty list, nothing is selected and the selection
                                    // LiveData stays unchanged.
                                    _onDeliveryMethodsSelected.value = (deliveryMethodList)[0]
                                }

                                // Published after the flags are set, so observers never see a list
                                // with no selection.
                                _deliveryMethods.value = deliveryMethodList
                            }
                    }
                    is RepoErrorResponse -> {
                        result.error.printStackTrace()
                        handleError(result.error, true)
                    }
                }
            }
        }
    }

    fun selectDeliveryMethod(dmi: DeliveryMethodInterface?) {
        // Choosing the already selected item returns early and emits nothing.
        if (dmi?.isSelected == true)
            return
        dmi?.let { newSelectedDeliveryItemPos ->
            _deliveryMethods.value?.apply {
                // Clearing every flag keeps exactly one item selected, provided dmi is one of the
                // objects in this list.
                for (i in this)
                    i.isSelected = false
            }

            newSelectedDeliveryItemPos.isSelected = true
            // The flags changed inside the existing list, so setting the same list again is what
            // notifies observers.
            _deliveryMethods.value = _deliveryMethods.value

            _onDeliveryMethodsSelected.value = newSelectedDeliveryItemPos
        }
    }
}
