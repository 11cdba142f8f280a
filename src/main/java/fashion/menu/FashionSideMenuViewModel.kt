/*
 * Supplies the side menu with currency choices, language choices and partner logos, each pushed to
 * observers through LiveData. loadCountries parses a bundled countries JSON, keeps it sorted in
 * jsonCountriesList, then fetches store info and a currency-to-ISO map inside viewModelScope. Each
 * store currency is matched to a country, the store's own currency goes first, and one entry is
 * marked selected. loadLanguages and getPartnerLogos are independent: the first derives its choice
 * from the device locale, and the second loads the store with progress shown.
 */
package fashion.menu

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.ui.menu.SideMenuViewModel
import com.makane.sotcafe.R
import com.elnevik.storefrontapp.data.auth.models.Country
import com.elnevik.storefrontapp.data.pushNotification.PushNotificationDataSource
import com.elnevik.storefrontapp.data.remote.RepoErrorResponse
import com.elnevik.storefrontapp.data.remote.RepoSuccessResponse
import com.elnevik.storefrontapp.data.store.StoreDataSource
import com.elnevik.storefrontapp.data.store.models.CurrencyInfo
import com.elnevik.storefrontapp.data.store.models.Store
import com.squareup.moshi.Types
import json.MoshiExtensions
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent
import java.util.Comparator
import java.util.Locale
import ui.base.AppContextWrapper

class FashionSideMenuViewModel(
    private val storeDataSource: StoreDataSource,
    private val pushNotificationDataSource: PushNotificationDataSource,
    ctx: AppContextWrapper,
) : SideMenuViewModel(storeDataSource, pushNotificationDataSource, ctx) {

    private var jsonCountriesList: List<Country>? = null

    private val _onPartnerLogos: MutableLiveData<List<String>> = MutableLiveData()
    var onPartnerLogos: LiveData<List<String>> = _onPartnerLogos
        private set

    val languageList = SingleLiveEvent<List<LanguageItem>>()
    val currenciesList = SingleLiveEvent<List<CurrencyInfo>>()


    /**
     * The label joins flag, code and English name with spaces, or is the bare currency code when
     * nameEn is empty. The boolean flags start false and the numeric field at 0.0.
     */
    private fun createCurrencyInfo(country: Country, currency: String): CurrencyInfo =
        CurrencyInfo(
            country.nameEn,
            country.countryCode,
            currency,
            false,
            0.0,
            country.flagUnicode,
            false,
            if (country.nameEn.isNotEmpty()) country.flagUnicode + "  " + currency + "  -  " + country.nameEn else currency
        )

    fun loadCountries() {

        // use closes the raw resource stream even if reading throws.
        val jsonStr = getContext().resources.openRawResource(R.raw.countries).use { inputStream ->
            inputStream.bufferedReader(Charsets.UTF_8).readText()
        }

        // Generic type arguments are erased at runtime, so Moshi needs this explicit List<Country>
        // type to build the adapter.
        val typeOfObjectsList = Types.newParameterizedType(
            MutableList::class.java,
            Country::class.java
        )
        val moshi = MoshiExtensions.moshi

        // A null parse result skips everything below, so currenciesList is never posted.
        moshi.adapter<List<Country>>(typeOfObjectsList).fromJson(jsonStr)?.let { countries ->
            jsonCountriesList = countries.sortedWith(CountryNameComparator())

            viewModelScope.launch {
                val currencyCodeToIsoMap = storeDataSource.fillCurrenciesWithCountryCodeMap()
                val result = storeDataSource.getStoreInfo(false)
                // Any non-success result ends the coroutine silently, with no progress handling.
                if (result !is RepoSuccessResponse)
                    return@launch

                val storeInfo = result.body.data
                val listOfCurrencies: ArrayList<CurrencyInfo> = ArrayList()
                // Currencies absent from the map are skipped. A null multiCurrencies list leaves
                // only the store currency below.
                storeInfo.multiCurrencies?.forEach { currency ->
                    if (currencyCodeToIsoMap.containsKey(currency)) {
                        // An "IL" mapping skips the country lookup and adds an entry built from a
                        // placeholder Country. return@forEach then moves on to the next currency.
                        val country = if (currencyCodeToIsoMap[currency] == "IL") {
                            listOfCurrencies.add(createCurrencyInfo(Country("IL", "", "","",""), currency))
                            return@forEach
                        } else {
                            jsonCountriesList?.firstOrNull { country -> country.iso == currencyCodeToIsoMap[currency] }
                        }

                        // A currency whose ISO code matches no parsed country is dropped.
                        country?.let {
                            listOfCurrencies.add(
                                createCurrencyInfo(it, currency)
                            )
                        }

                    }
                }

                jsonCountriesList?.firstOrNull { country ->
                    country.iso == currencyCodeToIsoMap[storeInfo.currency]
                }?.let {
                    // The store's own currency is inserted at index 0 with its flag set to true,
                    // but only if its ISO code matches a parsed country.
                    listOfCurrencies.add(
                        0, CurrencyInfo(
                            it.nameEn,
                            storeInfo.country,
                            storeInfo.currency,
                            true,
                            0.0,
                            it.flagUnicode,
                            false,
                            if (it.nameEn.isNotEmpty()) it.flagUnicode + "  " + storeInfo.currency + "  -  " + it.nameEn else storeInfo.currency.toString()
                        )
                    )
                }
                // applySelectedCurrency
                val selectedCurrency = storeDataSource.getSelectedCurrency()
                // A saved currency marks the first entry with the same code. If no entry matches,
                // nothing is marked.
                if (selectedCurrency != null) {
                    listOfCurrencies.firstOrNull { currencyInfo ->
                            currencyInfo.currencyCode == selectedCurrency.currencyCode
                        }?.isSelected = true
                } else {
                    // With nothing saved, the first entry is marked, which is the store currency
                    // whenever it was found.
                    listOfCurrencies.firstOrNull()?.isSelected = true
                }
                currenciesList.value = listOfCurrencies
            }
        }

    }

    fun loadLanguages() {
        // Exactly one of the two entries below is flagged, based on the locale language code "ar".
        val isArabic = Locale.getDefault().language == "ar"
        val list = ArrayList<LanguageItem>()
        list.add(LanguageItem(getContext().getString(R.string.arabic_fashion),
            isArabic))
        list.add(LanguageItem(getContext().getString(R.string.english_fashion),
            !isArabic))

        languageList.value = list
    }

    fun getPartnerLogos() {
        viewModelScope.launch {
            // A failed load posts an empty list rather than leaving the previous value.
            _onPartnerLogos.value = loadStore()?.partnerLogos ?: ArrayList()
        }
    }


    /**
     * Returns the store on success. On failure it returns null after either delegating an error
     * response to handleError or hiding progress.
     */
    private suspend fun loadStore(): Store? {
        showLoading()
        val result = storeDataSource.getStoreInfo(false)
        if (result is RepoSuccessResponse) {
            hideAllProgress()
            return result.body.data
        } else {
            when (result) {
                is RepoErrorResponse -> handleError(result.error, true, null)
                else -> hideAllProgress()
            }
        }
        return null
    }

    /**
     * compareValues orders null names first, then compares the strings case-sensitively.
     */
    class CountryNameComparator : Comparator<Country> {
        override fun compare(lhs: Country, rhs: Country): Int {
            return compareValues(lhs.nameEn, rhs.nameEn)
        }

    }
}
