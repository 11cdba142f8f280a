/*
 * Holds shared home screen state: it loads the ad banner on creation, decides whether the branch
 * selector button is shown, and keeps the current branch label. getStoreInfo both returns the
 * store and refreshes the branch label, so updateBranchSelectorButton also updates the label as a
 * side effect. loadCurrentBranchLabel writes the same LiveData from the user's selected branch
 * instead, and whichever call finishes last sets the value. fetchBranchCart requests the current
 * branch's cart only when a cart id exists and no cart is already held.
 */
package home.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import com.elnevik.storefrontapp.data.ads.AdBanner
import com.elnevik.storefrontapp.data.ads.AdsBannerDataSource
import com.elnevik.storefrontapp.data.auth.AuthDataSource
import com.elnevik.storefrontapp.data.basket.BasketDataSource
import com.elnevik.storefrontapp.data.common.CommonDataSource
import com.elnevik.storefrontapp.data.remote.RepoErrorResponse
import com.elnevik.storefrontapp.data.remote.RepoSuccessResponse
import com.elnevik.storefrontapp.data.store.StoreDataSource
import com.elnevik.storefrontapp.data.store.models.Store
import com.elnevik.storefrontapp.data.trackingorder.TrackingOrderDataSource
import ui.base.AppContextWrapper
import ui.base.BaseViewModel
import livedata.SingleLiveEvent

abstract class BaseHomeViewModel(
    context: AppContextWrapper,
    private val storeDataSource: StoreDataSource,
    private val adsBannerDataSource: AdsBannerDataSource,
    val authDataSource: AuthDataSource,
    val orderTrackingDataSource: TrackingOrderDataSource,
    private val commonDataSource: CommonDataSource,
    private val basketDataSource: BasketDataSource
) : BaseViewModel(context, storeDataSource) {

    var lastOrderJob: Job? = null

    private val _adsBanner = MutableLiveData<AdBanner>()
    val adsBanner: LiveData<AdBanner> = _adsBanner
    private var isBranchSelectorMustBeHidden = false

    private val _showBranchSelectorButton = MutableLiveData<Boolean>()
    val showBranchSelectorButton: LiveData<Boolean> = _showBranchSelectorButton

    private val _showBranchSelector = SingleLiveEvent<Boolean>()
    val showBranchSelector: LiveData<Boolean> = _showBranchSelector

    private val _isStoreUnavailable = MutableLiveData<Pair<Boolean, String>>()
    val isStoreUnavailable: LiveData<Pair<Boolean, String>> = _isStoreUnavailable

    private val _currentBranchLabel = MutableLiveData<String>()
    val currentBranchLabel: LiveData<String> = _currentBranchLabel



    init {
        // Loading is shown before the request. On success the progress is hidden here, and on
        // error the result goes to handleError with false.
        viewModelScope.launch {
            showLoading()
            when (val result = adsBannerDataSource.getAdsBanner()) {
                is RepoSuccessResponse -> {
                    hideAllProgress()
                    _adsBanner.value = result.body.data
                }
                is RepoErrorResponse -> handleError(result.error, false)
            }
        }
    }

    fun fetchBranchCart() {
        viewModelScope.launch {

            val branchId = storeDataSource.getCurrentBranchId()
            val cartId = basketDataSource.getCartId(branchId)
            // When the branch has no cart id there is nothing to restore. When a cart is already
            // loaded, it is not fetched again.
            if(cartId != null) {
                val savedCart = basketDataSource.getOnCart().value
                if(savedCart == null) {
                    basketDataSource.getCart(cartId)
                }
            }

        }
    }

    /**
     * Any response other than success or error also returns null, without calling handleError or
     * touching the label.
     */
    suspend fun getStoreInfo(): Store? {
        return when (val result
                = storeDataSource.getStoreInfo(false)) {
            is RepoSuccessResponse -> {
                val store = result.body.data
                _currentBranchLabel.value = store.currentBranch?.selectorLabel
                store
            }
            is RepoErrorResponse -> {
                handleError(result.error, true, null)
                null
            }
            else -> null
        }
    }

    fun hideBranchSelectorButton() {
        // The flag is set before the button is hidden, and updateBranchSelectorButton clears it
        // again.
        isBranchSelectorMustBeHidden = true
        _showBranchSelectorButton.value = false
    }

    fun updateBranchSelectorButton(){

        viewModelScope.launch {
            isBranchSelectorMustBeHidden = false
            // A failed lookup counts as zero branches, so the button shows only for two or more
            // branches: one branch gives false, three give true.
            _showBranchSelectorButton.value = getStoreInfo()?.branches.orEmpty().size > 1
        }
    }

    fun loadCurrentBranchLabel() {
        viewModelScope.launch {
        val branch = storeDataSource.getUserSelectedBranch()
        // With no selected branch the label is set to null.
        _currentBranchLabel.value = branch?.selectorLabel
        }
    }

}
