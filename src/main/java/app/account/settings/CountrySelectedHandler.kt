/*
 * Serves as the callback a country picker sheet invokes with the chosen country: the choice goes
 * to the edit fragment's view-model first, then the sheet is closed.
 */
package app.account.settings

import com.elnevik.storefrontapp.data.auth.models.Country
import com.elnevik.storefrontapp.fashion.profile.settings.AccountEditFragment
import country.picker.CountriesBottomSheet

/**
 * To notify country changes and set them to viewModel
 */
class CountrySelectedHandler(private val fragment: AccountEditFragment,
                             private val countriesBottomSheet: CountriesBottomSheet)
    : (Country) -> Unit {

    override fun invoke(country: Country) {
        fragment.viewModel.selectCountry(country)
        // The state-loss variant avoids the exception a plain dismiss throws once the fragment's
        // state has been saved.
        countriesBottomSheet.dismissAllowingStateLoss()
    }
}
