/*
 * Orders countries by their Arabic or English name, depending on the view model's current
 * language.
 */
package app.checkout.contactdetails

import com.elnevik.storefrontapp.data.auth.models.Country

class CountryNameComparator(val viewModel: StandardContactDetailsViewModel) : Comparator<Country> {
    override fun compare(o1: Country, o2: Country): Int {
        // Any language code other than "ar" falls back to the English name.
        val o1String = if (viewModel.currentLanguage == "ar") o1.nameAr else o1.nameEn
        val o2String = if (viewModel.currentLanguage == "ar") o2.nameAr else o2.nameEn

        return compareValues(o1String, o2String)
    }
}
