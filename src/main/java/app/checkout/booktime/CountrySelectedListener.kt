package app.checkout.booktime

import app.checkout.storepickup.StorePickupFragment
import com.elnevik.storefrontapp.data.auth.models.Country
import country.picker.CountriesBottomSheet

/**
 * The dial-code picker of the book-a-visit and store pickup forms: the picked country goes to the
 * form, the sheet closes.
 */
class CountrySelectedListener(
    private val select: (Country) -> Unit,
    private val sheet: CountriesBottomSheet
) : (Country) -> Unit {
    constructor(fragment: DateTimeFragment, sheet: CountriesBottomSheet) : this(fragment.viewModel::setCountry, sheet)

    constructor(fragment: StorePickupFragment, sheet: CountriesBottomSheet) : this(fragment.viewModel::onCountryChanged, sheet)

    override fun invoke(country: Country) {
        select(country)
        sheet.dismissAllowingStateLoss()
    }
}
