/*
 * Drives the standard home screen. It loads the regular and featured product collections into
 * LiveData, skipping the load when data is already cached. It routes the order-history action by
 * the user's profile and polls the latest order once a minute. The order is cached in
 * _lastOrderResponse by loadLastOrder, and openOrderHistory can only re-emit it after a successful
 * poll.
 */
package ui.home.standard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import ui.base.AppContextWrapper
import com.elnevik.storefrontapp.data.ads.AdsBannerDataSource
import com.elnevik.storefrontapp.data.auth.AuthDataSource
import com.elnevik.storefrontapp.data.basket.BasketDataSource
import com.elnevik.storefrontapp.data.common.CommonDataSource
import com.elnevik.storefrontapp.data.product.ProductDataSource
import com.elnevik.storefrontapp.data.product.models.Collections
import com.elnevik.storefrontapp.data.remote.GenericResponse
import com.elnevik.storefrontapp.data.remote.RepoErrorResponse
import com.elnevik.storefrontapp.data.remote.RepoSuccessResponse
import com.elnevik.storefrontapp.data.remote.UnauthorizedException
import com.elnevik.storefrontapp.data.store.StoreDataSource
import com.elnevik.storefrontapp.data.trackingorder.EnumOrderState
import com.elnevik.storefrontapp.data.trackingorder.LastOrderResponse
import com.elnevik.storefrontapp.data.trackingorder.TrackingOrderDataSource
import home.base.BaseHomeViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent

class StandardHomeViewModel(
  ctx: AppContextWrapper,
  adsBannerDataSource: AdsBannerDataSource,
  basketDataSource: BasketDataSource,
  orderTrackingDataSource: TrackingOrderDataSource,
  commonDataSource: CommonDataSource,
  private val productDataSource: ProductDataSource,
  authDataSource: AuthDataSource,
  private val storeDataSource: StoreDataSource
) : BaseHomeViewModel(
  ctx,
  storeDataSource,
  adsBannerDataSource,
  authDataSource,
  orderTrackingDataSource,
  commonDataSource,
  basketDataSource
) {

  private val _collectionsList = MutableLiveData<GenericResponse<List<Collections>>>()
  val collectionsList: LiveData<GenericResponse<List<Collections>>> = _collectionsList

  private val _featuredCollectionsList = MutableLiveData<GenericResponse<List<Collections>>>()
  val featuredCollectionsList: LiveData<GenericResponse<List<Collections>>> = _featuredCollectionsList

  // Loads only when nothing is cached yet, unless a refresh is forced.
  fun loadCollectionsList(forceRefresh: Boolean) {
    // A null response, null data or an empty list all count as not cached. For example, a cached
    // list of three items with forceRefresh false starts no request.
    if (_collectionsList.value?.data.isNullOrEmpty() || forceRefresh) {
      viewModelScope.launch {
        showLoading()
        when (val response = productDataSource.getListExtendedCollections(false)) {
          is RepoSuccessResponse -> {
            hideAllProgress()
            _collectionsList.value = response.body
          }
          is RepoErrorResponse -> handleError(response.error, false)
        }

      }
    }
  }

  fun loadFeaturedCollectionsList(forceRefresh: Boolean) {
    // Uses the same caching rule as loadCollectionsList, but keeps its own LiveData, so each list
    // refreshes independently.
    if (_featuredCollectionsList.value?.data.isNullOrEmpty() || forceRefresh) {
      viewModelScope.launch {
        showLoading()
        when (val response = productDataSource.getListOfProducts("featured_collections")) {
          is RepoSuccessResponse -> {
            hideAllProgress()
            _featuredCollectionsList.value = response.body
          }
          is RepoErrorResponse -> handleError(response.error, false)
        }

      }
    }
  }

  private val _goToOrderHistory = SingleLiveEvent<Boolean>()
  val goToOrderHistory: LiveData<Boolean> = _goToOrderHistory

  // Signed-in users go to their order history; guests get the last known order instead.
  fun openOrderHistory() {
    viewModelScope.launch {
      val response = authDataSource.getUserProfile(false,storeDataSource.getCurrentBranchId())
      // A failed profile request also takes the else branch, the same as a guest.
      if (response is RepoSuccessResponse && !response.body.data.isGuest) {
        _goToOrderHistory.value = true
      } else {
        // If no order has been cached yet, nothing is emitted and the action does nothing.
        _lastOrderResponse?.let {
          lastOrderResponse.value=it
        }
      }
    }
  }

  /**
   * Written only after a successful getLastOrder call in loadLastOrder, and read by
   * openOrderHistory.
   */
  private var _lastOrderResponse: LastOrderResponse? = null

  val lastOrderResponse= SingleLiveEvent<LastOrderResponse>()

  private val _onLastOrder = MutableLiveData<Boolean>()
  val onLastOrder: LiveData<Boolean> = _onLastOrder


  fun loadLastOrder() {
    // lastOrderJob is reassigned on every poll, so it always refers to the newest polling
    // coroutine.
    this.lastOrderJob = viewModelScope.launch {
      // If the profile request fails, the user is not treated as a guest and the order is still
      // fetched. A guest returns early, which skips the delay and ends polling.
      if ((authDataSource.getUserProfile(false,storeDataSource.getCurrentBranchId()) as? RepoSuccessResponse)?.body?.data?.isGuest == true) {
        hideAllProgress()
        _onLastOrder.value = false
        return@launch
      }

      hideAllProgress()
      when (val response = orderTrackingDataSource.getLastOrder()) {
        is RepoSuccessResponse -> {
          val lastOrderResponse = response.body.data
          _lastOrderResponse = lastOrderResponse
          // For example, an order whose state equals the DELIVERED key, or whose cancelled flag is
          // true, gives false. A null cancelled flag counts as not cancelled.
          _onLastOrder.value = lastOrderResponse.state != EnumOrderState.DELIVERED.apiKey() && lastOrderResponse.cancelled != true
        }
        is RepoErrorResponse -> {
          _onLastOrder.value = false
          if (response.error is UnauthorizedException) {
            // This cancels the coroutine currently running, so the delay below throws cancellation
            // and no further poll is scheduled.
            lastOrderJob?.cancel()
          }
        }
      }

      // Poll the last order again after one minute.
      delay(60000L)

      // Each call launches a new coroutine and then lets the current one finish, so only one poll
      // chain stays active at a time.
      loadLastOrder()
    }

  }

}
