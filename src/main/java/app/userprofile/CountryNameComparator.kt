/*
 * Sorts countries by the name shown to the user. It uses Arabic names when the view model's
 * language is "ar" and English names otherwise.
 */
package app.userprofile

import com.elnevik.storefrontapp.data.auth.models.Country

internal class CountryNameComparator(private val viewModel: EditProfileViewModel) :
  Comparator<Country> {

  override fun compare(country: Country, country2: Country): Int {
    // The language is read again on every comparison.
    return compareValues(
      if (viewModel.currentLanguage == "ar") {
        country.nameAr
      } else {
        country.nameEn
      },
      if (viewModel.currentLanguage == "ar") {
        country2.nameAr
      } else {
        country2.nameEn
      }
    )
  }
}
