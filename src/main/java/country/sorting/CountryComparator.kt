/*
 * Orders countries by Arabic name when the view model's language is "ar", otherwise by English
 * name.
 */
package country.sorting

import com.elnevik.storefrontapp.data.auth.models.Country
import com.elnevik.storefrontapp.ui.checkout.flat.contactDetails.CheckoutContactViewModel

class CountryComparator(private val viewModel: CheckoutContactViewModel) : Comparator<Country> {

    override fun compare(a: Country, b: Country): Int {
        return when {
            // Language is reread on each comparison, and null names sort first.
            viewModel.currentLanguage == "ar" -> {
                compareValues(a.nameAr, b.nameAr)
            }
            else -> compareValues(a.nameEn, b.nameEn)
        }
    }

}
