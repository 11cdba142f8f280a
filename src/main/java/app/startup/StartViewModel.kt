package app.startup

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.elnevik.storefrontapp.data.basket.BasketDataSource
import com.elnevik.storefrontapp.data.common.CommonDataSource
import com.elnevik.storefrontapp.data.product.ProductDataSource
import com.elnevik.storefrontapp.data.pushNotification.PushNotificationDataSource
import com.elnevik.storefrontapp.data.pushNotification.models.MarkAsReadRequestForPopUp
import com.elnevik.storefrontapp.data.remote.RepoErrorResponse
import com.elnevik.storefrontapp.data.remote.RepoSuccessResponse
import com.elnevik.storefrontapp.data.store.StoreDataSource
import com.elnevik.storefrontapp.data.store.models.CurrencyInfo
import com.elnevik.storefrontapp.data.store.models.EnumStoreMode
import livedata.SingleLiveEvent
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.UUID
import ui.base.AppContextWrapper
import ui.base.AppPlatformPlugin
import ui.base.BaseFragment
import ui.base.BaseViewModel

class StartViewModel(
    private val ctx: AppContextWrapper,
    private val storeDataSource: StoreDataSource,
    private val productDataSource: ProductDataSource,
    internal val commonDataSource: CommonDataSource,
    private val basketDataSource: BasketDataSource,
    private val pushNotificationDataSource: PushNotificationDataSource,
    private val appPlatformPluginInitializer: AppPlatformPlugin
) : BaseViewModel(ctx) {
    private val _goNext = SingleLiveEvent<Int>()
    val goNext: LiveData<Int> = _goNext

    private val _changeLanguage = SingleLiveEvent<String>()
    val changeLanguage: LiveData<String> = _changeLanguage
    private var forceRemote: Boolean = true

    private suspend fun loadExtendedCollections() {
        val response = productDataSource.getListExtendedCollections(true)

        when (response) {
            is RepoSuccessResponse -> {}
            is RepoErrorResponse -> {
                // The error is reported, but the caller continues with startup.
                handleError(response.error, false, null)
            }
        }
    }

    private suspend fun loadConfigurations(branchId: Int) {
        val response = pushNotificationDataSource.getConfigurations(branchId)

        when (response) {
            is RepoSuccessResponse -> {
                appPlatformPluginInitializer.onConfigReceived(response.body)
            }

            is RepoErrorResponse -> {}
        }

    }


    /**
     * In case of deep link, it returns the item id
     * In case of branch link, it sets the selected branch
     */
    private suspend fun handleDeepLink(deepLink: Uri?): Int? {
        val itemId: Int?

        return try {
            if (deepLink != null) {
                // Takes the number before the first dash of the last path segment, e.g.
                // "/p/123-blue-shirt" gives 123; a segment with no leading number gives null.
                itemId = deepLink.lastPathSegment?.split("-")?.firstOrNull()?.toIntOrNull()
                val host = deepLink.host

                val storeSelectedBranch = storeDataSource.getUserSelectedBranch()

                // A null selected branch also counts as a mismatch, so the first launch from a
                // link always selects the link's branch.
                if (storeSelectedBranch?.host != host) {
                    // No branch selected, or another branch selected: switch to the branch of the link

                    val response = storeDataSource.getStoreInfo(false)

                    when (response) {
                        is RepoSuccessResponse -> {
                            val store = response.body.data

                            // If no branch of the store matches the link host, the selection stays
                            // unchanged and the item id is dropped.
                            val branch = store.branches?.firstOrNull { it.host == host } ?: return null
                            storeDataSource.saveUserSelectedBranch(branch)
                            // Cart temp data and saved store info belong to the previous branch,
                            // so both are cleared before step 2 fetches store info again.
                            basketDataSource.clearCartTempData()
                            storeDataSource.clearStoreInfo()
                        }
                        else -> return null
                    }
                }
                itemId
            } else null
        } catch (e: Exception) {
            // Any failure here only loses the item id; startup carries on as if there were no
            // link.
            null
        }
    }


    fun onStart(deepLinkData: Uri?, bundle: Bundle?) {
        val time = System.currentTimeMillis()

        viewModelScope.launch {

            val connectivityManager = ctx.getContext().getSystemService(
                Context.CONNECTIVITY_SERVICE
            ) as ConnectivityManager
            val network: Network? = connectivityManager.activeNetwork
            val capabilities = connectivityManager.getNetworkCapabilities(network)
            var result = false
            // Only cellular, Wi-Fi or Ethernet transports count. With no active network,
            // capabilities are null and startup stops.
            if (capabilities != null) {
                result = result || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                result = result || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                result = result || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
            }
            if (!result) {
                // Returns before showLoading, so no progress indicator is left running.
                screenState.value = BaseFragment.ErrorType.NO_INTERNET
                return@launch
            }

            /**
             * We run the app as sequential operations because they are depending on each other
             * 1. handle deep link and set the active branch if it was changed
             * 2. get store info for the active branch
             * 3. if exists and not null, mark as read the notification message
             * 4. handle store language
             * 5. if it is a standard store, load the extended collections
             * 6. set currency if it is not set
             * 7. load application configurations
             * 8. go next once the start-up process has taken at least 3 seconds
             */
            showLoading()

            // 1. handle deep link and set the active branch if it was changed
            val itemId = handleDeepLink(deepLinkData)
            // 2. get store info for the active branch
            val response = storeDataSource.getStoreInfo(true)

            when (response) {
                is RepoSuccessResponse -> {
                    val store = response.body.data
                    // Falls back to 0 when the store has no branch marked as main.
                    val branchId = store.branches?.firstOrNull { it.isMainBranch }?.id ?: 0

                    // 3. if exists and not null, mark as read the notification message
                    val inAppNotificationId = bundle?.getString("notificationId", null)
                    if (inAppNotificationId != null) {
                        val markAsReadRequest = MarkAsReadRequestForPopUp(
                            3,
                            pushNotificationDataSource.getToken(),
                            inAppNotificationId
                        )

                        pushNotificationDataSource.markNotificationAsReadFromPopUp(
                            branchId,
                            markAsReadRequest
                        )
                    }

                    // 4. handle store language
                    val storeSupportedLanguages = store.languages

                    // A single-language store forces that language. With several languages, the
                    // current one is kept if listed. A null list skips both checks.
                    if (storeSupportedLanguages?.size == 1) {
                        if (storeSupportedLanguages[0] != currentLanguage) {
                            _changeLanguage.value = storeSupportedLanguages[0]
                            // Stops startup here, so goNext is not sent and the progress indicator
                            // is not hidden on this path.
                            return@launch
                        }
                    } else if (storeSupportedLanguages?.contains(currentLanguage) == false) {
                        // current language is not supported, we change the current language to the first supported one
                        _changeLanguage.value = storeSupportedLanguages[0]
                        return@launch
                    }

                    // 5. if the store is a standard store, load the extended collections
                    if (store.storeMode == EnumStoreMode.STANDARD) {
                        loadExtendedCollections()
                    }

                    // 6. set currency if it is not set or no longer offered by the store
                    val currentCurrency = storeDataSource.getSelectedCurrency()

                    // The currency is reset to the store default when none is saved, or when
                    // multiCurrencies is null or no longer lists the saved code.
                    if (currentCurrency == null || store.multiCurrencies?.contains(currentCurrency.currencyCode) != true) {
                        val currency = store.currency
                        storeDataSource.saveSelectedCurrency(
                            CurrencyInfo(
                                country = store.country,
                                currencyCode = currency
                            )
                        )
                    }

                    // 7. load application configurations
                    loadConfigurations(branchId)
                }
                is RepoErrorResponse -> {
                    handleError(response.error, false)
                    return@launch
                }
                else -> return@launch
            }

            // 8. go next once the start-up process has taken at least 3 seconds
            val end = System.currentTimeMillis()
            // Enforces a minimum of 3 seconds from onStart. For example, if startup took 1200 ms,
            // it waits another 1800 ms.
            val results = end - time
            if (results < 3000) {
                delay(3000 - results)
            }
            hideAllProgress()
            // Null when there was no link, the link had no numeric id, or its branch could not be
            // applied.
            _goNext.value = itemId
        }
    }

    init {
        viewModelScope.launch {
            var deviceId = pushNotificationDataSource.getDeviceID()

            // The id is generated only when none is stored, so later launches reuse the saved
            // value.
            if (deviceId.isNullOrBlank()) {
                val id = Settings.Secure.getString(
                    getContext().contentResolver,
                    Settings.Secure.ANDROID_ID
                )

                deviceId = if (id != null) {
                    // The name-based UUID is deterministic, so the same ANDROID_ID and package
                    // always give the same id.
                    val uuidSeed = id + getContext().packageName
                    UUID.nameUUIDFromBytes(uuidSeed.toByteArray()).toString()
                } else {
                    null
                }

                if (deviceId == null) {
                    // Fallback when ANDROID_ID is unavailable. Each of the 12 terms is 0–9, so the
                    // sum is 0–108.
                    val uniqueId =
                        Build.BOARD.length % 10 + Build.BRAND.length % 10 + Build.DEVICE.length % 10 +
                            Build.DISPLAY.length % 10 + Build.HOST.length % 10 + Build.ID.length % 10 + Build.MANUFACTURER.length % 10 +
                            Build.MODEL.length % 10 + Build.PRODUCT.length % 10 + Build.TAGS.length % 10 + Build.TYPE.length % 10 + Build.USER.length % 10
                    deviceId = UUID.nameUUIDFromBytes(
                        (uniqueId.toString() + getContext().packageName).toByteArray()
                    ).toString()
                }

                pushNotificationDataSource.saveDeviceID(deviceId ?: "")
            }
        }


    }

}
