/*
 * Drives the fashion home screen on top of BaseHomeViewModel: it loads store info into storeInfo,
 * polls the user's last order and exposes whether it is still active, and routes a profile check
 * either to order history or to the cached last order. Each public call launches a coroutine in
 * viewModelScope and publishes results through LiveData or one-shot SingleLiveEvent values.
 * getUserProfile can replay a last order only after getLastOrder has cached one in
 * _lastOrderResponse.
 */
package fashion.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.elnevik.storefrontapp.data.ads.AdsBannerDataSource
import com.elnevik.storefrontapp.data.auth.AuthDataSource
import com.elnevik.storefrontapp.data.basket.BasketDataSource
import com.elnevik.storefrontapp.data.common.CommonDataSource
import com.elnevik.storefrontapp.data.remote.RepoErrorResponse
import com.elnevik.storefrontapp.data.remote.RepoSuccessResponse
import com.elnevik.storefrontapp.data.remote.UnauthorizedException
import com.elnevik.storefrontapp.data.store.StoreDataSource
import com.elnevik.storefrontapp.data.store.models.Store
import com.elnevik.storefrontapp.data.trackingorder.EnumOrderState
import com.elnevik.storefrontapp.data.trackingorder.LastOrderResponse
import com.elnevik.storefrontapp.data.trackingorder.TrackingOrderDataSource

import home.base.BaseHomeViewModel
import ui.base.AppContextWrapper
import livedata.SingleLiveEvent

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

open class FashionHomeViewModel(
    appContextWrapper: AppContextWrapper,
    private val storeDataSource: StoreDataSource,
    adsBannerDataSource: AdsBannerDataSource,
    authDataSource: AuthDataSource,
    orderTrackingDataSource: TrackingOrderDataSource,
    commonDataSource: CommonDataSource,
    basketDataSource: BasketDataSource
) : BaseHomeViewModel(
    appContextWrapper,
    storeDataSource,
    adsBannerDataSource,
    authDataSource,
    orderTrackingDataSource,
    commonDataSource,
    basketDataSource
) {
    /**
     * Set by getLastOrder on success and replayed by getUserProfile when the profile call fails or
     * returns a guest.
     */
    private var _lastOrderResponse: LastOrderResponse? = null
    private val _storeInfo = MutableLiveData<Store?>()
    val storeInfo: LiveData<Store?> = _storeInfo
    private val _onLastOrder = MutableLiveData<Boolean>()
    val onLastOrder: LiveData<Boolean> = _onLastOrder
    val lastOrderResponse = SingleLiveEvent<LastOrderResponse>()
    private val _goToOrderHistory = SingleLiveEvent<Boolean>()
    val goToOrderHistory: LiveData<Boolean> = _goToOrderHistory


    /**
     * Returns the store data on success and null on an error or any other response type; only the
     * error branch goes through handleError instead of hideAllProgress.
     */
    private suspend fun getStoreData(): Store? {
        showLoading()
        val response = storeDataSource.getStoreInfo(false)
        return when (response) {
            is RepoSuccessResponse -> {
                hideAllProgress()
                response.body.data
            }

            is RepoErrorResponse -> {
                handleError(response.error, true, null)
                null
            }

            else -> {
                hideAllProgress()
                null
            }
        }
    }

    fun getStore() {
        viewModelScope.launch {
            val store = getStoreData()
            // A null result is replaced with an empty Store, so observers of storeInfo never
            // receive null from this path.
            _storeInfo.value = store ?: Store()
        }
    }

    fun getUserProfile() {
        viewModelScope.launch {
            val response = authDataSource.getUserProfile(
                false,
                storeDataSource.getCurrentBranchId()
            )
            // Only a successful profile for a non-guest user opens order history; otherwise the
            // cached order is emitted if one exists, and nothing happens if none does.
            if (response is RepoSuccessResponse && !response.body.data.isGuest) {
                _goToOrderHistory.value = true
            } else {
                _lastOrderResponse?.let {
                    lastOrderResponse.value = it
                }
            }
        }
    }

    open fun getLastOrder() {
        // Each run reassigns lastOrderJob and starts the next run from inside itself, so polling
        // continues until a guest profile returns early or the job is cancelled.
        lastOrderJob = viewModelScope.launch {
            (authDataSource.getUserProfile(
                false,
                storeDataSource.getCurrentBranchId()
            ) as? RepoSuccessResponse)?.body?.data?.apply {
                if (isGuest == true) {
                    hideAllProgress()
                    _onLastOrder.value = false
                    return@launch
                }
            }
            hideAllProgress()
            when (val response = orderTrackingDataSource.getLastOrder()) {
                is RepoSuccessResponse -> {
                    _lastOrderResponse = response.body.data
                    response.body.data.let {
                        // An order counts as ongoing unless its state equals the delivered key or
                        // it is flagged cancelled; for example, a cancelled order that was never
                        // delivered still yields false.
                        _onLastOrder.value = !(it.state == EnumOrderState.DELIVERED.apiKey() ||it.cancelled == true)
                    }
                }

                is RepoErrorResponse -> {
                    _onLastOrder.value = false
                    if (response.error is UnauthorizedException) {
                        // Cancelling the running job makes the delay below throw, so an
                        // unauthorized error stops the polling loop.
                        lastOrderJob?.cancel()
                    }
                }

                else -> {}
            }
            // Poll the last order again after one minute
            delay(1 * 60000)
            getLastOrder()
        }

    }

}
