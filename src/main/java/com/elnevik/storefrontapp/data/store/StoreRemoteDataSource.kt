/*
 * Fetches the store info, its status and the currency exchange rates from ApiEndpoints, turning
 * each Retrofit response into a RepoResponse through RepoResponse.create. Success, an empty body,
 * a 401, another HTTP error and a thrown exception all come back as a value, not as an exception.
 * What is kept on the device is served by StoreLocalDataSource, and those methods throw here.
 */
package com.elnevik.storefrontapp.data.store

import android.content.Context
import androidx.lifecycle.LiveData
import com.elnevik.storefrontapp.data.auth.models.Country
import com.elnevik.storefrontapp.data.remote.ApiEndpoints
import com.elnevik.storefrontapp.data.remote.GenericResponse
import com.elnevik.storefrontapp.data.remote.RepoResponse
import com.elnevik.storefrontapp.data.store.models.Branch
import com.elnevik.storefrontapp.data.store.models.CurrencyExchangeRateResponse
import com.elnevik.storefrontapp.data.store.models.CurrencyInfo
import com.elnevik.storefrontapp.data.store.models.EnumStoreMode
import com.elnevik.storefrontapp.data.store.models.EnumStoreTheme
import com.elnevik.storefrontapp.data.store.models.EnumTypography
import com.elnevik.storefrontapp.data.store.models.ProductImageAppearance
import com.elnevik.storefrontapp.data.store.models.Store
import com.elnevik.storefrontapp.data.store.models.StoreStatus

class StoreRemoteDataSource(private val endpoints: ApiEndpoints) : StoreDataSource {

    override suspend fun getStoreInfo(refresh: Boolean): RepoResponse<GenericResponse<Store>> {
        // Exceptions thrown by the call itself, such as a network failure, become a
        // RepoErrorResponse carrying that exception.
        return try {
            // refresh is ignored, and every call goes to the server.
            RepoResponse.create(endpoints.getStoreInfo())
        } catch (e: Exception) {
            RepoResponse.create(e)
        }
    }

    override suspend fun getStoreStatus(): RepoResponse<GenericResponse<StoreStatus>> {
        return try {
            RepoResponse.create(endpoints.getStoreStatus())
        } catch (e: Exception) {
            RepoResponse.create(e)
        }
    }

    override suspend fun getCurrenciesExchangeRate(): RepoResponse<GenericResponse<CurrencyExchangeRateResponse>> {
        return try {
            // The fetched rates are only returned, and nothing here publishes them to
            // onCurrenciesRateChange.
            RepoResponse.create(endpoints.updateCurrenciesExchangeRate())
        } catch (e: Exception) {
            RepoResponse.create(e)
        }
    }

    /**
     * Saving, themes, branch, currency and countries are served by StoreLocalDataSource, and each
     * of these throws NotImplementedError.
     */
    override suspend fun saveStoreInfo(store: Store) {
        throw NotImplementedError()
    }

    override suspend fun clearStoreInfo() {
        throw NotImplementedError()
    }

    override suspend fun getStoreMode(): EnumStoreMode? {
        throw NotImplementedError()
    }

    override suspend fun getStoreTheme(): EnumStoreTheme? {
        throw NotImplementedError()
    }

    override suspend fun getAppTheme(): String? {
        throw NotImplementedError()
    }

    override suspend fun getAppTypography(): EnumTypography? {
        throw NotImplementedError()
    }

    override suspend fun getProductAppearanceTheme(): ProductImageAppearance? {
        throw NotImplementedError()
    }

    override suspend fun getFeaturedCollectionTheme(): ProductImageAppearance? {
        throw NotImplementedError()
    }

    override suspend fun getUserSelectedBranch(): Branch? {
        throw NotImplementedError()
    }

    override suspend fun saveUserSelectedBranch(branch: Branch) {
        throw NotImplementedError()
    }

    override suspend fun getCurrentBranchId(): Int? {
        throw NotImplementedError()
    }

    override val onCurrenciesRateChange: LiveData<CurrencyExchangeRateResponse>
        get() = throw NotImplementedError()

    override suspend fun getSelectedCurrency(): CurrencyInfo? {
        throw NotImplementedError()
    }

    override suspend fun saveSelectedCurrency(selectedCurrency: CurrencyInfo?) {
        throw NotImplementedError()
    }

    override suspend fun fillCurrenciesWithCountryCodeMap(): Map<String, String> {
        throw NotImplementedError()
    }

    override fun getAllCountries(context: Context): ArrayList<Country> {
        throw NotImplementedError()
    }
}
