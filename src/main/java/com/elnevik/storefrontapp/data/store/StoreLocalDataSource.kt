/*
 * Each saved value is one Moshi JSON string under its own preference key, parsed again on every
 * read, so the getters follow the last save and nothing is cached. The mode, theme and typography
 * getters read fields of the saved Store. The branch id falls back from the chosen branch to the
 * store's current one. Countries come from a bundled raw JSON file, and the currency map from the
 * device's locales. Server calls throw here.
 */
package com.elnevik.storefrontapp.data.store

import android.content.Context
import android.content.SharedPreferences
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
import com.makane.sotcafe.R
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import retrofit2.Response
import java.util.Currency
import java.util.Locale

/** Keeps the store info, the selected branch and the selected currency in the preferences. */
class StoreLocalDataSource(
    private val moshi: Moshi,
    private val prefs: SharedPreferences
) : StoreDataSource {

    private fun readStore(): Store? =
        prefs.getString(STORE_INFO, null)?.let { moshi.adapter(Store::class.java).fromJson(it) }

    /**
     * refresh is ignored and the saved store is always returned, wrapped as a successful Retrofit
     * response so RepoResponse.create yields a RepoSuccessResponse. With nothing saved, the caller
     * gets a RepoErrorResponse holding a bare Exception with no message.
     */
    override suspend fun getStoreInfo(refresh: Boolean): RepoResponse<GenericResponse<Store>> {
        return readStore()?.let {
            RepoResponse.create(Response.success(GenericResponse(it)))
        } ?: RepoResponse.create(Exception())
    }

    override suspend fun saveStoreInfo(store: Store) {
        prefs.edit().putString(STORE_INFO, moshi.adapter(Store::class.java).toJson(store)).apply()
    }

    override suspend fun clearStoreInfo() {
        prefs.edit().remove(STORE_INFO).apply()
    }

    override suspend fun getStoreMode(): EnumStoreMode? = readStore()?.storeMode

    override suspend fun getStoreTheme(): EnumStoreTheme? = readStore()?.storeTheme

    override suspend fun getAppTheme(): String? = readStore()?.themeSettings?.appearanceMode

    override suspend fun getAppTypography(): EnumTypography? = readStore()?.themeSettings?.typography

    override suspend fun getProductAppearanceTheme(): ProductImageAppearance? =
        readStore()?.themeSettings?.productsImages

    override suspend fun getFeaturedCollectionTheme(): ProductImageAppearance? =
        readStore()?.themeSettings?.featuredCollections

    override suspend fun getUserSelectedBranch(): Branch? =
        prefs.getString(SELECTED_BRANCH, null)?.let { moshi.adapter(Branch::class.java).fromJson(it) }

    override suspend fun saveUserSelectedBranch(branch: Branch) {
        prefs.edit().putString(SELECTED_BRANCH, moshi.adapter(Branch::class.java).toJson(branch)).apply()
    }

    /**
     * Example: with a saved branch of id 7 and a store whose current branch is 3, the result is 7.
     * With no saved branch it is 3, and with neither it is null.
     */
    override suspend fun getCurrentBranchId(): Int? =
        getUserSelectedBranch()?.id ?: readStore()?.currentBranch?.id

    override suspend fun getSelectedCurrency(): CurrencyInfo? =
        prefs.getString(SELECTED_CURRENCY, null)?.let { moshi.adapter(CurrencyInfo::class.java).fromJson(it) }

    override suspend fun saveSelectedCurrency(selectedCurrency: CurrencyInfo?) {
        if (selectedCurrency == null) {
            prefs.edit().remove(SELECTED_CURRENCY).apply()
        } else {
            prefs.edit()
                .putString(SELECTED_CURRENCY, moshi.adapter(CurrencyInfo::class.java).toJson(selectedCurrency))
                .apply()
        }
    }

    /**
     * Built from the locales the device knows. A national currency goes to its own country (its
     * code starts with the country's), a shared one to the first country found using it.
     */
    override suspend fun fillCurrenciesWithCountryCodeMap(): Map<String, String> {
        val map = HashMap<String, String>()
        for (locale in Locale.getAvailableLocales()) {
            val country = locale.country
            if (country.length != 2) continue
            val currencyCode = try {
                // Locales without a two-letter country are skipped. getInstance throws
                // IllegalArgumentException for a country it does not support and returns null for
                // one without a currency, and both skip the locale.
                Currency.getInstance(locale)?.currencyCode
            } catch (e: IllegalArgumentException) {
                null
            } ?: continue
            // Example: if a PR locale is met first, USD maps to PR. A later US locale overwrites
            // it because USD starts with US, while a later locale of any other country using USD
            // is ignored, since the key already exists.
            if (!map.containsKey(currencyCode) || currencyCode.startsWith(country)) {
                map[currencyCode] = country
            }
        }
        return map
    }

    override fun getAllCountries(context: Context): ArrayList<Country> {
        // use closes the raw resource stream even if reading fails, and the file is read again on
        // every call.
        val json = context.resources.openRawResource(R.raw.countries).bufferedReader().use { it.readText() }
        val type = Types.newParameterizedType(List::class.java, Country::class.java)
        val countries = moshi.adapter<List<Country>>(type).fromJson(json)
        return ArrayList(countries.orEmpty())
    }

    /**
     * Status and exchange rates come from the server through StoreRemoteDataSource, so here they
     * throw NotImplementedError, as does reading onCurrenciesRateChange.
     */
    override suspend fun getStoreStatus(): RepoResponse<GenericResponse<StoreStatus>>? {
        throw NotImplementedError()
    }

    override suspend fun getCurrenciesExchangeRate(): RepoResponse<GenericResponse<CurrencyExchangeRateResponse>>? {
        throw NotImplementedError()
    }

    override val onCurrenciesRateChange: LiveData<CurrencyExchangeRateResponse>
        get() = throw NotImplementedError()

    /**
     * These are the preference keys, and renaming one leaves the value already saved under the old
     * name unread.
     */
    companion object {
        private const val STORE_INFO = "STORE_INFO"
        private const val SELECTED_BRANCH = "SELECTED_BRANCH"
        private const val SELECTED_CURRENCY = "SELECTED_CURRENCY"
    }
}
