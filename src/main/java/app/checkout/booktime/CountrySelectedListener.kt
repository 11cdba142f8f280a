package app.checkout.booktime

import com.elnevik.storefrontapp.data.auth.models.Country
import country.picker.CountriesBottomSheet

/** The book-a-visit form's dial-code picker: the picked country goes to the form, the sheet closes. */
class CountrySelectedListener(
    private val fragment: DateTimeFragment,
    private val sheet: CountriesBottomSheet
) : (Country) -> Unit {
    override fun invoke(country: Country) {
        fragment.viewModel.setCountry(country)
        sheet.dismissAllowingStateLoss()
    }
}
