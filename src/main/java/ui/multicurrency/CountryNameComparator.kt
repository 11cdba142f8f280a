/*
 * Orders Country objects by their nameEn field using compareValues, which places nulls first.
 */
package ui.multicurrency

import com.elnevik.storefrontapp.data.auth.models.Country

class CountryNameComparator : Comparator<Country> {
    override fun compare(country1: Country, country2: Country): Int {
        return compareValues(
            country1.nameEn,
            country2.nameEn
        )
    }
}
