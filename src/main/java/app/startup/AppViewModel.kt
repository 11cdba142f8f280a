/*
 * Holds shared store, branch, cart and currency state as LiveData for the UI to observe.
 * Construction starts several coroutines in viewModelScope: an hourly exchange-rate refresh,
 * collection of push tokens into PushTokenCollector, loading of the current branch, and a check on
 * whether branches may be shown. The country list is loaded during construction and answers later
 * lookups by ISO code. The public actions only launch coroutines in viewModelScope, so their work
 * stops once the ViewModel is cleared.
 */
package app.startup

import androidx.lifecycle.LiveData
import com.elnevik.storefrontapp.data.basket.models.CartResponse
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import livedata.SingleLiveEvent
import com.elnevik.storefrontapp.data.auth.models.Country
import com.elnevik.storefrontapp.data.basket.BasketDataSource
import com.elnevik.storefrontapp.data.common.CommonDataSource
import com.elnevik.storefrontapp.data.pushNotification.PushNotificationDataSource
import com.elnevik.storefrontapp.data.remote.RepoErrorResponse
import com.elnevik.storefrontapp.data.remote.RepoSuccessResponse
import com.elnevik.storefrontapp.data.store.StoreDataSource
import com.elnevik.storefrontapp.data.store.models.Branch
import com.elnevik.storefrontapp.data.store.models.EnumStoreMode
import com.elnevik.storefrontapp.data.store.models.Store
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ui.base.AppContextWrapper
import ui.base.AppPlatformPlugin
import ui.base.BaseViewModel

class AppViewModel(
    ctx: AppContextWrapper,
    internal val storeDataSource: StoreDataSource,
    internal val basketDataSource: BasketDataSource,
    internal val commonDataSource: CommonDataSource,
    internal val pushNotificationDataSource: PushNotificationDataSource,
    internal val appPlatformPluginInitializer: AppPlatformPlugin
) : BaseViewModel(ctx) {

    /**
     * Each mutable holder is internal so code in this module can post to it, while observers get
     * the read-only LiveData declared beside it.
     */
    internal val mutableOnChangeBranch = SingleLiveEvent<Boolean>()
    val onChangeBranch: LiveData<Boolean> = mutableOnChangeBranch
    internal val mutableOnBackToHome = SingleLiveEvent<EnumStoreMode>()
    val onBackToHome: LiveData<EnumStoreMode> = mutableOnBackToHome

    internal val mutableAllowShowBranches = SingleLiveEvent<Boolean>()
    val allowShowBranches: LiveData<Boolean> = mutableAllowShowBranches

    internal val mutableStoreBranches = MutableLiveData<List<Branch>>()
    var storeBranches: LiveData<List<Branch>> = mutableStoreBranches
        private set

    private val _storeInfo = MutableLiveData<Store?>()

    private var storeInfo: LiveData<Store?> = _storeInfo

    internal val mutableOnSelectBranch = SingleLiveEvent<Boolean>()
    val onSelectBranch: LiveData<Boolean> = mutableOnSelectBranch

    private val _currentBranch = MutableLiveData<Branch?>()
    private var currentBranch: LiveData<Branch?> = _currentBranch

    private var countries: List<Country> = emptyList()

    init {
        updateCurrenciesExchangeRate()
        viewModelScope.launch {
            // If getTokenFlow returns null, no collection starts. Otherwise collect suspends for
            // as long as the flow keeps emitting or the scope stays active.
            appPlatformPluginInitializer.getTokenFlow()?.collect(PushTokenCollector(this@AppViewModel))
        }
        // Assigned during construction, so findCountryByIso sees the full list once the ViewModel
        // exists.
        countries = storeDataSource.getAllCountries(super.getContext())
        viewModelScope.launch { loadCurrentBranch() }
        viewModelScope.launch { checkAllowShowBranches() }
    }

    /**
     * Returns the first country whose iso matches exactly, or null when none does. With duplicate
     * codes, the earliest entry in the list wins.
     */
    internal fun findCountryByIso(iso: String) = countries.firstOrNull { country -> country.iso == iso }

    // Each cart change is turned into (has items, "total currency", total quantity).
    val onCartUpdate: LiveData<Triple<Boolean, String, Int>> =
        basketDataSource.getOnCart().switchMap { x: CartResponse? -> // null once the cart is cleared
            MutableLiveData(
                Triple(
                    (x?.count ?: 0) > 0,
                    "${x?.total ?: 0} ${x?.currency ?: ""}",
                    x?.totalQuantity ?: 0
                )
            )
        }

    /**
     * On success, hides progress, publishes the branch and returns the store. On an error
     * response, the error goes to handleError and the result is null. Any other response hides
     * progress and returns null. The call from init ignores the returned store.
     */
    private suspend fun loadCurrentBranch(): Store? {
        showLoading()
        when (val repoResp = storeDataSource.getStoreInfo(false)) {
            is RepoSuccessResponse -> {
                hideAllProgress()
                _currentBranch.value = repoResp.body?.data?.currentBranch
                return repoResp.body.data
            }
            is RepoErrorResponse -> {
                super.handleError(repoResp.error, true, null)
            }
            else -> hideAllProgress()
        }
        return null
    }

    /**
     * Makes the same request as loadCurrentBranch but shows no progress and handles no error.
     * Anything other than a success, or a success without data, gives null.
     */
    internal suspend fun getStoreData(): Store? =
        (storeDataSource.getStoreInfo(false) as? RepoSuccessResponse)?.body?.data

    fun backToHome() {
        viewModelScope.launch { emitBackToHome() }
    }

    fun afterChangeBranch() {
        viewModelScope.launch { resetAfterBranchChange() }
    }

    fun onConfigurationChanged() {
        viewModelScope.launch { markConfigurationChanged() }
    }

    fun saveUserSelectedBranch(branch: Branch) {
        viewModelScope.launch { saveBranchIfChanged(branch) }
    }

    /**
     * Each pass refreshes the rates, waits 3600000 ms (one hour), then calls itself, which
     * launches a fresh coroutine and lets this one finish. Every external call therefore starts
     * another independent hourly loop alongside the one begun in init. The result of
     * getCurrenciesExchangeRate is not used here.
     */
    fun updateCurrenciesExchangeRate() {
        viewModelScope.launch {
            storeDataSource.getCurrenciesExchangeRate()
            delay(3600000L)
            updateCurrenciesExchangeRate()
        }
    }
}
