package com.elnevik.storefrontapp.data.store

import android.content.Context
import androidx.lifecycle.LiveData
import com.elnevik.storefrontapp.data.auth.models.Country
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

/** Store settings, branches, currencies and countries. */
interface StoreDataSource {

    /** The saved store info, or the remote one when [refresh]. */
    suspend fun getStoreInfo(refresh: Boolean): RepoResponse<GenericResponse<Store>>?

    suspend fun saveStoreInfo(store: Store)

    suspend fun clearStoreInfo()

    suspend fun getStoreStatus(): RepoResponse<GenericResponse<StoreStatus>>?

    suspend fun getStoreMode(): EnumStoreMode?

    suspend fun getStoreTheme(): EnumStoreTheme?

    suspend fun getAppTheme(): String?

    suspend fun getAppTypography(): EnumTypography?

    suspend fun getProductAppearanceTheme(): ProductImageAppearance?

    suspend fun getFeaturedCollectionTheme(): ProductImageAppearance?

    suspend fun getUserSelectedBranch(): Branch?

    suspend fun saveUserSelectedBranch(branch: Branch)

    /** Id of the branch the app talks to: the selected one, else the store's current one. */
    suspend fun getCurrentBranchId(): Int?

    suspend fun getCurrenciesExchangeRate(): RepoResponse<GenericResponse<CurrencyExchangeRateResponse>>?

    /** The latest exchange rates, each time they are fetched. */
    val onCurrenciesRateChange: LiveData<CurrencyExchangeRateResponse>

    suspend fun getSelectedCurrency(): CurrencyInfo?

    suspend fun saveSelectedCurrency(selectedCurrency: CurrencyInfo?)

    /** Currency code to the ISO code of a country that uses it. */
    suspend fun fillCurrenciesWithCountryCodeMap(): Map<String, String>

    fun getAllCountries(context: Context): ArrayList<Country>
}
