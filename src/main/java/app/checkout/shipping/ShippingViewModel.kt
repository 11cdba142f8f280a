/*
 * Holds the shipping rates and the chosen rate as observable LiveData; setShippingRates must run
 * first so selectShippingRate can clear every listed rate's isSelected flag before marking one.
 */
package app.checkout.shipping

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.elnevik.storefrontapp.data.checkout.models.ShippingRateResponse

import ui.base.AppContextWrapper
import ui.base.BaseViewModel

class ShippingViewModel (
    private val appContextWrapper: AppContextWrapper
    ) :
        BaseViewModel(appContextWrapper) {

        // region LiveData
        private val _onShippingRateList =
            MutableLiveData<List<ShippingRateResponse>>()
        val onShippingRateList
            get() = _onShippingRateList as LiveData<List<ShippingRateResponse>>

        private val _onShippingRateSelected =
            MutableLiveData<ShippingRateResponse>()
        val onShippingRateSelected
            get() = _onShippingRateSelected as LiveData<ShippingRateResponse>
        // endregion

        // region Action
        fun setShippingRates(list: List<ShippingRateResponse>) {
            _onShippingRateList.value = list
        }

        fun selectShippingRate(response: ShippingRateResponse) {
            // When no list has been set, nothing is cleared, yet the given rate is still marked
            // and emitted.
            _onShippingRateList.value?.forEach {
                it.isSelected = false
            }
            response.isSelected = true
            // The flags change inside the same list objects, so setting the same list again is
            // what makes onShippingRateList observers redraw.
            _onShippingRateList.value = _onShippingRateList.value
            _onShippingRateSelected.value = response
        }

        // endregion

}
