package ui.multicurrency

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.elnevik.storefrontapp.data.auth.models.Country
import com.elnevik.storefrontapp.data.store.StoreDataSource
import com.elnevik.storefrontapp.data.store.models.CurrencyInfo
import com.makane.sotcafe.R
import com.squareup.moshi.Types
import json.MoshiExtensions
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import ui.base.AppContextWrapper
import ui.base.BaseViewModel

/**
 * The currencies sheet's view model: the store's currencies, each with the country of raw/countries
 * that uses it, the selected one marked; choosing one saves it.
 */
class MultiCurrencyViewModel(
    val storeDataSource: StoreDataSource,
    ctx: AppContextWrapper
) : BaseViewModel(ctx, storeDataSource) {

    /** The countries of raw/countries, by English name. */
    var countries: List<Country>? = null
        /**
         * Only [loadCountries] sets it.
         */
        private set

    val currencies = MutableLiveData<List<CurrencyInfo>>()

    /**
     * Loading starts when the view model is made, so [currencies] fills with no call from the
     * sheet.
     */
    init {
        loadCountries()
    }

    /** Reads raw/countries, then lists the store's currencies ([loadCurrencies]). */
    fun loadCountries() {
        // Reads the whole file as UTF-8 on the calling thread.
        val json = getContext().resources.openRawResource(R.raw.countries).use { it.bufferedReader(Charsets.UTF_8).readText() }
        // The element type must be given, since List::class alone loses Country to erasure.
        val type = Types.newParameterizedType(List::class.java, Country::class.java)
        // Sorted by CountryNameComparator; JSON null leaves [countries] null.
        countries = MoshiExtensions.moshi.adapter<List<Country>>(type).fromJson(json)
            ?.sortedWith(CountryNameComparator())
        // Started after [countries] is set, because [loadCurrencies] looks countries up in it.
        viewModelScope.launch { loadCurrencies(this@MultiCurrencyViewModel) }
    }

    /** The row of [currency], shown with the flag and name of [country]. */
    fun toCurrencyInfo(country: Country, currency: String): CurrencyInfo =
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

    /** Saves [currency] as the one prices are shown in, before the sheet's listener works the prices out again. */
    fun saveUserSelectedCurrency(currency: CurrencyInfo) {
        // Blocks the calling thread until saved, so whatever runs next reads the new currency.
        runBlocking { storeDataSource.saveSelectedCurrency(currency) }
    }
}
