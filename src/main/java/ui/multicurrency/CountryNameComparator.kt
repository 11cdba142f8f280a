package ui.multicurrency

import com.elnevik.storefrontapp.data.auth.models.Country

class CountryNameComparator<T> : Comparator<Any?> {
    override fun compare(o1: Any?, o2: Any?): Int {
        val country1 = o1 as Country
        val country2 = o2 as Country

        return compareValues(
            country1.nameEn,
            country2.nameEn
        )
    }
}
