/*
 * Loads the country list bundled as a raw JSON resource, orders it for display and exposes it
 * through countries, narrowing it as the user searches. The full ordered list is kept in
 * countriesList, so each filter starts from it rather than from the last filtered result. The
 * store's country code is then looked up in that same list and held as the selected country until
 * selectCountry replaces it.
 */
package country.picker

import com.makane.sotcafe.R
import com.elnevik.storefrontapp.data.auth.models.Country
import com.elnevik.storefrontapp.data.remote.RepoSuccessResponse
import com.elnevik.storefrontapp.data.store.StoreDataSource
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import com.squareup.moshi.Types
import json.MoshiExtensions
import ui.base.AppContextWrapper
import ui.base.BaseViewModel

class CountryPickerViewModel(
    context: AppContextWrapper,
    private val storeDataSource: StoreDataSource,
): BaseViewModel(context) {


    val countries = MutableLiveData<List<Country>>()
    private val selectedCountry = MutableLiveData<Country>()

    /**
     * Stays null when parsing yields nothing, and then filterCountries leaves countries untouched.
     */
    private var countriesList: List<Country>? = null

    init {
        val json = getContext().resources.openRawResource(R.raw.countries).use {
            it.bufferedReader().readText()
        }
        val type = Types.newParameterizedType(List::class.java, Country::class.java)
        val adapter = MoshiExtensions.moshi.adapter<List<Country>>(type)
        val list = adapter.fromJson(json)
        if (list != null) {
            // The first entries stay on top, the remaining ones follow sorted by their localized name
            countriesList = list.subList(0, 7)
            // Example: with 10 entries, indexes 0 to 6 keep their file order, and entries 7 to 9
            // are appended sorted by nameAr when the language is "ar", otherwise by nameEn.
            countriesList = countriesList!! + list.subList(7, list.size)
                .sortedWith(compareBy<Country> { if (currentLanguage == "ar") it.nameAr else it.nameEn })
            countries.value = countriesList

            // Runs only after countriesList is set, because the store's code is matched against
            // it; when no country matches, the selection becomes null.
            viewModelScope.launch {
                val result = storeDataSource.getStoreInfo(false)
                if (result is RepoSuccessResponse) {
                    val countryCode = result.body.data.countryCode
                    selectedCountry.value = countriesList?.firstOrNull { it.countryCode == countryCode }
                }
            }
        }

    }

    fun filterCountries(query: String) {

        if(query.isEmpty()) {
            countriesList?.let { countries.value = it }
        }
        else {
            countriesList?.let { list ->
                countries.value = list.filter {
                    val name = if (currentLanguage == "ar") it.nameAr else it.nameEn
                    // The name match ignores case, but the country code match is case sensitive.
                    name.contains(query, true) || it.countryCode.contains(query)
                }
            }
        }

    }

    fun selectCountry(country: Country) {
        selectedCountry.value = country
    }

}
