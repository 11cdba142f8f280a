/*
 * Builds the store's list of selectable currencies and publishes it to the view model's currencies
 * holder. Each store currency code is mapped to a country ISO code, matched to a country, and
 * converted with toCurrencyInfo. The store's default currency is then put first, and exactly one
 * entry is marked selected when a match exists. Nothing is published unless getStoreInfo succeeds.
 */
package ui.multicurrency

import com.elnevik.storefrontapp.data.auth.models.Country
import com.elnevik.storefrontapp.data.remote.RepoSuccessResponse
import com.elnevik.storefrontapp.data.store.models.CurrencyInfo

suspend fun loadCurrencies(viewModel: MultiCurrencyViewModel) {
    // Maps currency code to country ISO code; currencies missing from this map are skipped below.
    val countryCurrencies: Map<String, String> = viewModel.storeDataSource.fillCurrenciesWithCountryCodeMap()

    val result = viewModel.storeDataSource.getStoreInfo(false)

    val multiCurrencyList = ArrayList<CurrencyInfo>()

    if (result is RepoSuccessResponse) {
        val storeInfo = result.body.data
        for (currency in storeInfo.multiCurrencies ?: emptyList()) {
            if (countryCurrencies.containsKey(currency)) {
                val countryIso = countryCurrencies[currency]
                // IL gets a fixed Country instead of a lookup, so it is kept even if countries
                // lacks it.
                if (countryIso == "IL") {
                    val country = Country("IL", " ", "", "israeli", "israeli")
                    multiCurrencyList.add(viewModel.toCurrencyInfo(country, currency))
                } else {
                    // A null countries list or an unmatched ISO code drops this currency.
                    val country = viewModel.countries?.find { it.iso == countryIso }
                    if (country != null) {
                        multiCurrencyList.add(viewModel.toCurrencyInfo(country, currency))
                    }
                }
            }
        }

        // Insert the store's default currency at the first position
        val currency = storeInfo.currency
        val country = viewModel.countries?.find {
            val countyInfo = countryCurrencies[currency]
            it.iso == countyInfo

        }
        val currencyInfo = if (country != null) {
            CurrencyInfo(
                country.nameEn,
                storeInfo.country,
                storeInfo.currency,
                true,
                0.0,
                country.flagUnicode,
                false
            )
        } else {
            null
        }

        // Without a matching country the default currency is left out entirely.
        currencyInfo?.let {
            multiCurrencyList.add(0, it)
        }

        // A saved selection whose code is absent leaves nothing selected; find marks only the
        // first match, so the prepended default wins over duplicates.
        val selectedCurrency = viewModel.storeDataSource.getSelectedCurrency()
        if (selectedCurrency != null) {
            val selectedCurrencyItem = multiCurrencyList.find { it.currencyCode == selectedCurrency.currencyCode }
            selectedCurrencyItem?.isSelected = true
        } else {
            multiCurrencyList.firstOrNull()?.isSelected = true
        }

        viewModel.currencies.value = multiCurrencyList
    }
}
