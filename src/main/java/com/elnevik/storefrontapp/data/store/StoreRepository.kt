/*
 * Serves store data from a remote and a local StoreDataSource through one interface, and keeps the
 * loaded Store's theme and mode settings in memory. Store info comes from the local source first.
 * The remote source is used only when refresh is requested or the local read does not succeed, and
 * a successful remote result is saved locally and copied into the cached fields. Construction
 * starts a background load, so the cached getters return null until updateInfo has run. Exchange
 * rates come from the remote source and are also posted to a LiveData, while branch, currency and
 * country data come from the local source.
 */
package com.elnevik.storefrontapp.data.store

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.elnevik.storefrontapp.data.auth.models.Country
import com.elnevik.storefrontapp.data.remote.GenericResponse
import com.elnevik.storefrontapp.data.remote.RepoResponse
import com.elnevik.storefrontapp.data.remote.RepoSuccessResponse
import com.elnevik.storefrontapp.data.store.models.Branch
import com.elnevik.storefrontapp.data.store.models.CurrencyExchangeRateResponse
import com.elnevik.storefrontapp.data.store.models.CurrencyInfo
import com.elnevik.storefrontapp.data.store.models.EnumStoreMode
import com.elnevik.storefrontapp.data.store.models.EnumStoreTheme
import com.elnevik.storefrontapp.data.store.models.EnumTypography
import com.elnevik.storefrontapp.data.store.models.ProductImageAppearance
import com.elnevik.storefrontapp.data.store.models.Store
import com.elnevik.storefrontapp.data.store.models.StoreStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StoreRepository(
    private val remoteDataSource: StoreDataSource,
    internal val localDataSource: StoreDataSource
) : StoreDataSource {
    /**
     * Cached settings are written only by updateInfo and read by the plain getters without any
     * I/O.
     */
    private var enumStoreMode: EnumStoreMode? = null
    private var enumStoreTheme: EnumStoreTheme? = null
    private var enumTypography: EnumTypography? = null
    private var enumAppTheme: String? = null
    private var productAppearanceTheme: ProductImageAppearance? = null
    private var featuredCollectionTheme: ProductImageAppearance? = null

    /**
     * Holds the latest exchange rates, and is written only when a remote rate request succeeds.
     */
    private val _onCurrenciesRateChange = MutableLiveData<CurrencyExchangeRateResponse>()

    init {
        // The scope is not awaited or tied to a lifecycle, so code that reads a cached getter
        // right after construction can still get null.
        CoroutineScope(Dispatchers.IO).launch {
            getStoreInfo(false)
        }
    }

    /**
     * Only the local copy is cleared, and the cached fields keep their values until updateInfo
     * runs again.
     */
    override suspend fun clearStoreInfo() {
        withContext(Dispatchers.IO){
            localDataSource.clearStoreInfo()
        }
    }

    /**
     * On success the Store is saved locally before the cache is updated. Any other response is
     * returned as is and leaves both the local data and the cache untouched.
     */
    internal suspend fun fetchAndSaveStoreInfo(): RepoResponse<GenericResponse<Store>>? {
        val remoteStoreInfo = remoteDataSource.getStoreInfo(true)
        if (remoteStoreInfo is RepoSuccessResponse) {
            saveStoreInfo(remoteStoreInfo.body.data)
            updateInfo(remoteStoreInfo.body.data)
        }
        return remoteStoreInfo
    }

    /**
     * Null data, or a null themeSettings, sets the matching fields to null through the safe calls.
     */
    internal fun updateInfo(data: Store?) {
        enumTypography = data?.themeSettings?.typography
        enumAppTheme = data?.themeSettings?.appearanceMode
        enumStoreMode = data?.storeMode
        enumStoreTheme = data?.storeTheme
        productAppearanceTheme = data?.themeSettings?.productsImages
        featuredCollectionTheme = data?.themeSettings?.featuredCollections
    }

    override suspend fun getAppTheme(): String? {
        return enumAppTheme
    }

    override suspend fun getAppTypography(): EnumTypography? {
        return enumTypography
    }

    override suspend fun getCurrenciesExchangeRate(): RepoResponse<GenericResponse<CurrencyExchangeRateResponse>>? {
        return withContext(Dispatchers.IO) {
            val result = remoteDataSource.getCurrenciesExchangeRate()
            if (result is RepoSuccessResponse) {
                // postValue is needed because this runs on the IO dispatcher, and a failed request
                // leaves the previous value in place.
                _onCurrenciesRateChange.postValue(result.body.data)
            }
            result
        }
    }

    override suspend fun getCurrentBranchId(): Int? {
        return withContext(Dispatchers.IO){
            localDataSource.getCurrentBranchId()
        }
    }

    override suspend fun getFeaturedCollectionTheme(): ProductImageAppearance? {
        return featuredCollectionTheme
    }

    override val onCurrenciesRateChange: LiveData<CurrencyExchangeRateResponse> get() {
        return _onCurrenciesRateChange
    }

    override suspend fun getProductAppearanceTheme(): ProductImageAppearance? {
        return productAppearanceTheme
    }

    override suspend fun getSelectedCurrency(): CurrencyInfo? {
        return withContext(Dispatchers.IO){
            localDataSource.getSelectedCurrency()
        }
    }

    /**
     * With refresh false and a successful local read, the cache is filled from local data and no
     * network call is made. With refresh true, the method always goes remote.
     */
    override suspend fun getStoreInfo(refresh: Boolean): RepoResponse<GenericResponse<Store>>? {
        return withContext(Dispatchers.IO) {
            if (refresh) {
                fetchAndSaveStoreInfo()
            } else {
                // Prefer the locally saved store info, fall back to the remote one
                val localStoreInfo = localDataSource.getStoreInfo(false)
                // Only a RepoSuccessResponse counts as a hit, and any other response type falls
                // through to a remote fetch.
                if (localStoreInfo is RepoSuccessResponse) {
                    updateInfo(localStoreInfo.body.data)
                    localStoreInfo
                } else {
                    fetchAndSaveStoreInfo()
                }
            }
        }
    }

    override suspend fun getStoreMode(): EnumStoreMode? {
        return enumStoreMode
    }

    override suspend fun getStoreStatus(): RepoResponse<GenericResponse<StoreStatus>>? {
        return withContext(Dispatchers.IO){
            remoteDataSource.getStoreStatus()
        }
    }

    override suspend fun getStoreTheme(): EnumStoreTheme? {
        return enumStoreTheme
    }

    override suspend fun getUserSelectedBranch(): Branch? {
        return withContext(Dispatchers.IO){
            localDataSource.getUserSelectedBranch()
        }
    }

    override suspend fun saveSelectedCurrency(selectedCurrency: CurrencyInfo?) {
        withContext(Dispatchers.IO){
            localDataSource.saveSelectedCurrency(selectedCurrency)
        }
    }

    override suspend fun saveStoreInfo(store: Store) {
        withContext(Dispatchers.IO){
            localDataSource.saveStoreInfo(store)
        }
    }

    override suspend fun saveUserSelectedBranch(branch: Branch) {
        withContext(Dispatchers.IO){
            localDataSource.saveUserSelectedBranch(branch)
        }
    }

    override suspend fun fillCurrenciesWithCountryCodeMap(): Map<String, String> {
        return  withContext(Dispatchers.IO){
            localDataSource.fillCurrenciesWithCountryCodeMap()
        }
    }

    /**
     * The dispatcher is not switched here, so the local lookup runs on the caller's thread.
     */
    override fun getAllCountries(context: Context): ArrayList<Country> {
        return localDataSource.getAllCountries(context)
    }


}
