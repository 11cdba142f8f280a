/*
 * Loads checkout delivery methods once and tracks which one is chosen. fetchDeliveryMethods
 * publishes the list and preselects its first entry, then selectDeliveryMethod moves the choice.
 * Selection lives in each item's isSelected flag and is mirrored in onDeliveryMethodsSelected.
 */
package app.checkout.deliverymethod

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.elnevik.storefrontapp.data.checkout.CheckoutDataSource
import com.elnevik.storefrontapp.data.checkout.models.DeliveryMethodInterface
import com.elnevik.storefrontapp.data.checkout.models.DeliveryMethodResponse
import com.elnevik.storefrontapp.data.remote.RepoErrorResponse
import com.elnevik.storefrontapp.data.remote.RepoSuccessResponse
import com.elnevik.storefrontapp.data.store.StoreDataSource
import kotlinx.coroutines.launch
import ui.base.AppContextWrapper
import ui.base.BaseViewModel

class StandardLoggedInUserDeliveryMethodViewModel(
    app: AppContextWrapper,
    private val checkoutDataSource: CheckoutDataSource,
    private val storeDataSource: StoreDataSource
) : BaseViewModel(app) {

    private val mutableOnDeliveryMethodsSelected = MutableLiveData<DeliveryMethodInterface?>()
    val onDeliveryMethodsSelected: LiveData<DeliveryMethodInterface?> = mutableOnDeliveryMethodsSelected

    private val mutableDeliveryMethods = MutableLiveData<List<DeliveryMethodInterface>?>()
    val deliveryMethods: LiveData<List<DeliveryMethodInterface>?> = mutableDeliveryMethods

    private val mutableLoggedInUser = MutableLiveData<Boolean>()
    private var loggedInUser : LiveData<Boolean> = mutableLoggedInUser
    fun fetchDeliveryMethods() {
        // Any non-null list, even an empty one, counts as loaded, so later calls make no request.
        mutableDeliveryMethods.value?.let {
            return
        }

        viewModelScope.launch {

            showLoading()
            val response = checkoutDataSource.getDeliveryMethods()
            when (response) {
                is RepoSuccessResponse -> {
                    hideAllProgress()
                    // The filtered result is copied into a mutable list so the first entry can be
                    // flagged before publishing.
                    val deliveryMethods = (response.body.data as DeliveryMethodResponse).asList().filter {
                        it.isMethodEnabled ?:true
                            && (it.deliveryRules.paymentOptions.manual ||
                                it.deliveryRules.paymentOptions.online
                            )
                    }.toMutableList()

                    // With no methods left, nothing is preselected, but the empty list is still
                    // published.
                    if (deliveryMethods.isNotEmpty()) {
                        deliveryMethods[0].isSelected = true
                        mutableOnDeliveryMethodsSelected.value = deliveryMethods[0]
                    }

                    mutableDeliveryMethods.value = deliveryMethods
                }
                is RepoErrorResponse -> {
                    handleError(response.error, true)
                }
            }

        }
    }

    fun selectDeliveryMethod(deliveryMethod: DeliveryMethodInterface?) {
        // Null and an already selected method are both ignored, so observers are not notified
        // again.
        if (deliveryMethod?.isSelected == true) return

        deliveryMethod?.let {

            // Flags change in place, so the list is reassigned to itself to make LiveData notify
            // observers. For example, with A selected, choosing B clears A, sets B, re-posts the
            // list, then publishes B.
            mutableDeliveryMethods.value?.forEach { it.isSelected = false }
            it.isSelected = true
            mutableDeliveryMethods.value = mutableDeliveryMethods.value
            mutableOnDeliveryMethodsSelected.value = deliveryMethod

        }

    }

}
